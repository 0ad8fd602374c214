/*
 * Drives the personal info screen for a newly logged-in user. It checks the default profile, then
 * changes the province, city and county pickers and checks that each change refills the lower
 * pickers and rewrites the joined address field. After saving, it reads the profile back from the
 * server through AccountApi. A second activity then shows that the saved address is selected
 * again, that a province without cities hides the lower pickers, and that picking a province with
 * cities shows them again.
 */
package com.quarilia.bgclouds.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.quarilia.bgclouds.BGCloudsApp;
import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.TestSupport;
import com.quarilia.bgclouds.user.AccountApi;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Personal info: the profile from YSH2108, saved with YSH2107, the address from the three pickers. */
@RunWith(RobolectricTestRunner.class)
public class MineInfoTest {

    /**
     * Saved by setUp for the checks on the phone label and the default nickname.
     */
    private String phone;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        BGCloudsApp.logout();
        phone = TestSupport.logInNewUser();
    }

    /**
     * Polls until the field holds exactly this text, because the address field is filled
     * asynchronously after the pickers change.
     */
    private static void waitForText(final TextView view, final String text) throws Exception {
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(view.getText().toString());
            }
        });
    }

    /**
     * Selects an entry by its label. It throws AssertionError naming the label if no entry
     * matches, so a missing region fails clearly instead of leaving the old selection in place.
     */
    private static void pick(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i).toString())) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError("no " + item);
    }

    @Test
    public void theProfileShowsAndSavesWithTheAddressPickedByProvinceCityAndCounty() throws Exception {
        AtyMineInfo info = Robolectric.buildActivity(AtyMineInfo.class).setup().get();
        EditText address = (EditText) info.findViewById(R.id.displayEdit);
        // A new user starts with the first province, city and county, joined with "-".
        waitForText(address, "北京市-北京市-东城区");
        assertEquals("手机号码：" + phone, ((TextView) info.findViewById(R.id.txtPhone)).getText().toString());
        // The default nickname is "用户" followed by the phone from index 7. For an 11-digit phone
        // such as 13912345678 that is "用户5678".
        assertEquals("用户" + phone.substring(7), ((EditText) info.findViewById(R.id.editNickName)).getText().toString());
        assertEquals(34, info.provinceSpinner.getCount());

        pick(info.provinceSpinner, "广东省");
        // A new province resets the city and county to that province's first entries, so 广东省 gives
        // 广州市-荔湾区 before any city is picked.
        waitForText(address, "广东省-广州市-荔湾区");
        assertEquals(21, info.citySpinner.getCount());
        pick(info.citySpinner, "深圳市");
        waitForText(address, "广东省-深圳市-罗湖区");
        pick(info.countySpinner, "南山区");
        waitForText(address, "广东省-深圳市-南山区");
        ((EditText) info.findViewById(R.id.editNickName)).setText("小南");
        info.findViewById(R.id.btnSave).performClick();
        // Saving is asynchronous, so the test waits for the success toast before it checks any
        // stored value.
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "保存成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The saved nickname must also be updated in the in-memory BGCloudsApp.nickName.
        assertEquals("小南", BGCloudsApp.nickName);
        Map request = new HashMap();
        // The profile is queried with the saved TOKEN to confirm the server stored each part
        // separately as well as the joined ADDRESS.
        request.put("TOKEN", BGCloudsApp.getUserDataPrefs().getString("TOKEN", ""));
        Map profile = new AccountApi().queryUserInfo(request);
        assertEquals("小南", profile.get("NICK_NAME"));
        assertEquals("广东省", profile.get("PROVINCE"));
        assertEquals("深圳市", profile.get("CITY"));
        assertEquals("南山区", profile.get("COUNTY"));
        assertEquals("广东省-深圳市-南山区", profile.get("ADDRESS"));

        // reopened, the saved address is picked again and the pickers still cascade
        info = Robolectric.buildActivity(AtyMineInfo.class).setup().get();
        address = (EditText) info.findViewById(R.id.displayEdit);
        waitForText(address, "广东省-深圳市-南山区");
        // The county picker must show the saved county, not the first entry of the restored city.
        assertEquals("南山区", info.countySpinner.getSelectedItem().toString());
        pick(info.citySpinner, "珠海市");
        waitForText(address, "广东省-珠海市-香洲区");
        pick(info.provinceSpinner, "香港特别行政区");
        // For this province the address is the province name alone and the city picker is hidden.
        waitForText(address, "香港特别行政区");
        assertFalse(info.citySpinner.isShown());
        pick(info.provinceSpinner, "浙江省");
        waitForText(address, "浙江省-杭州市-上城区");
        assertTrue(info.citySpinner.isShown() && info.countySpinner.isShown());
    }
}
