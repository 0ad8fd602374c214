/*
 * Tests the personal centre, change phone and logout against the static login fields in
 * BGCloudsApp. setUp logs out, then fills the account, password and nickname that these screens
 * check, so every screen opens as logged in unless a test logs out again. Entries are found by
 * their shown label through MineTest.tapEntry, and started() reads the class of the next launched
 * activity.
 */
package com.quarilia.bgclouds.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.quarilia.bgclouds.BGCloudsApp;
import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.TestSupport;
import com.quarilia.bgclouds.ui.activity.AtyLogin;
import com.quarilia.bgclouds.ui.activity.AtyMine;
import com.quarilia.bgclouds.ui.activity.AtyRegister;
import com.quarilia.bgclouds.ui.activity.AtyRegisterVerify;
import com.quarilia.bgclouds.ui.activity.MineTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The personal centre: login required, its links, change phone and logout. */
@RunWith(RobolectricTestRunner.class)
public class MineCenterTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        BGCloudsApp.logout();
        // The account and password set here are what change phone compares against, and
        // logoutAsks... expects isLoggedIn() to be true with only these set.
        BGCloudsApp.loginAccount = "13800000000";
        BGCloudsApp.loginPassword = "123456";
        BGCloudsApp.nickName = "云用户小明";
    }

    /**
     * Consumes the next started intent, so calls made one after another see launches in order.
     */
    private static String started(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theCentreOpenedLoggedOutOpensLoginInstead() {
        // Logging out again clears what setUp set, so the centre opens login and finishes itself.
        BGCloudsApp.logout();
        AtyMineCenter center = Robolectric.buildActivity(AtyMineCenter.class).setup().get();
        assertEquals(AtyLogin.class.getName(), started(center));
        assertTrue(center.isFinishing());
    }

    @Test
    public void theCentreOpensPersonalInfoChangePasswordAndChangePhone() {
        AtyMineCenter center = Robolectric.buildActivity(AtyMineCenter.class).setup().get();
        MineTest.tapEntry(center.getWindow().getDecorView(), "个人信息");
        assertEquals(AtyMineInfo.class.getName(), started(center));
        MineTest.tapEntry(center.getWindow().getDecorView(), "修改登录密码");
        Intent password = shadowOf(center).getNextStartedActivity();
        assertEquals(AtyRegisterVerify.class.getName(), password.getComponent().getClassName());
        // Change password reuses the verify screen, with title "3" and type "2" as extras.
        assertEquals("3", password.getStringExtra("title"));
        assertEquals("2", password.getStringExtra("type"));
        MineTest.tapEntry(center.getWindow().getDecorView(), "更换手机号码");
        assertEquals(AtyMineChgPhone.class.getName(), started(center));
    }

    @Test
    public void changePhoneChecksTheCurrentPhoneAndPasswordThenOpensRegister() {
        AtyMineChgPhone phone = Robolectric.buildActivity(AtyMineChgPhone.class).setup().get();
        ((EditText) phone.findViewById(R.id.editCurrentPhone)).setText("13800000000");
        ((EditText) phone.findViewById(R.id.editCurrentPswd)).setText("654321");
        // The password 654321 differs from the 123456 set in setUp, so the screen shows a toast
        // and stays open.
        phone.findViewById(R.id.btnNext).performClick();
        assertEquals("输入手机号码或密码不正确，请检查后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(phone.isFinishing());
        ((EditText) phone.findViewById(R.id.editCurrentPswd)).setText("123456");
        phone.findViewById(R.id.btnNext).performClick();
        // With the right password the register screen opens with title "4" and type "1", and this
        // screen finishes.
        Intent register = shadowOf(phone).getNextStartedActivity();
        assertEquals(AtyRegister.class.getName(), register.getComponent().getClassName());
        assertEquals("4", register.getStringExtra("title"));
        assertEquals("1", register.getStringExtra("type"));
        assertTrue(phone.isFinishing());
    }

    @Test
    public void logoutAsksFirstThenLogsOutAndTheMineTabShowsLoggedOut() {
        AtyMineCenter center = Robolectric.buildActivity(AtyMineCenter.class).setup().get();
        MineTest.tapEntry(center.getWindow().getDecorView(), "退出登录");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Cancel closes the popup without logging out.
        popup.getContentView().findViewById(R.id.cancel).performClick();
        assertFalse(popup.isShowing());
        assertTrue(BGCloudsApp.isLoggedIn());

        MineTest.tapEntry(center.getWindow().getDecorView(), "退出登录");
        // The second tap shows a new popup, so the latest one is fetched again.
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.sure).performClick();
        assertFalse(popup.isShowing());
        assertFalse(BGCloudsApp.isLoggedIn());
        assertTrue(center.isFinishing());
        // A newly built Mine tab shows the register-or-login block once logged out.
        AtyMine mine = Robolectric.buildActivity(AtyMine.class).setup().get();
        assertTrue(mine.findViewById(R.id.llRegisterOrLogin).isShown());
    }
}
