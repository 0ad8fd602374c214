/*
 * Calls AccountApi, DeviceApi and BusinessApi directly against the test server and checks each
 * response's STATE and data. registerDevice stores the SIGNATURE that signed calls need, and logIn
 * stores the login account and TOKEN the way the screens do. Tests that need a user call
 * registerDevice first and logIn second. datas checks success and returns the DATAS rows.
 */
package com.quarilia.bgclouds.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quarilia.bgclouds.BGCloudsApp;
import com.quarilia.bgclouds.TestSupport;
import com.quarilia.bgclouds.model.DeviceInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's API layer against the backend replacement: each call reaches its operation. */
@RunWith(RobolectricTestRunner.class)
public class ApiLayerTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        BGCloudsApp.logout();
    }

    /**
     * Registers a device with a unique nanoTime-based id and saves the returned SIGNATURE in the
     * app config. Later BusinessApi calls depend on it, as the signed-call test shows.
     */
    private static void registerDevice() {
        Map result = new DeviceApi().registerDevice(new DeviceInfo("brand", "model", "Android", "15", "4.7",
                "480x800", "1.5", "device-" + System.nanoTime(), "id", "1.0", "A"));
        assertEquals("0", result.get("STATE"));
        BGCloudsApp.getAppConfig().putString("SIGNATURE", (String) result.get("SIGNATURE"));
    }

    /** Registers a new phone with its SMS code and logs in as the screens do. */
    private static String logIn() {
        // Builds an 11-digit phone from microseconds mod 100000000, padded to 8 digits. For
        // example, 1234567890123 µs gives 67890123 and so "13967890123". A number seen before can
        // recur, but only after the remainder wraps around.
        String phone = String.format("139%08d", System.nanoTime() / 1000 % 100000000);
        AccountApi account = new AccountApi();
        // The test server returns the SMS code in the response, so registration can use it
        // directly.
        String code = (String) account.requestCode(phone, "1").get("CODE");
        assertEquals("0", account.registerUser(phone, "pass123", code).get("STATE"));
        Map login = account.login(phone, "pass123");
        assertEquals("0", login.get("STATE"));
        // Sets the login account and TOKEN as the screens do, so the BusinessApi calls that follow
        // act as this user.
        BGCloudsApp.loginAccount = phone;
        BGCloudsApp.getUserDataPrefs().putString("TOKEN", (String) login.get("TOKEN"));
        return phone;
    }

    /**
     * Puts the whole response in the failure message, so a failed STATE shows what the server
     * sent.
     */
    private static List datas(Map result) {
        assertEquals(result.toString(), "0", result.get("STATE"));
        return (List) result.get("DATAS");
    }

    @Test
    public void signedCallsNeedTheRegisteredDevice() {
        BGCloudsApp.getAppConfig().remove("SIGNATURE");
        // No signature gives "300", an unknown one gives "1", and only a registered one returns
        // banners.
        assertEquals("300", new BusinessApi().queryBanners("0").get("STATE"));
        BGCloudsApp.getAppConfig().putString("SIGNATURE", "unknown");
        assertEquals("1", new BusinessApi().queryBanners("0").get("STATE"));
        registerDevice();
        assertFalse(datas(new BusinessApi().queryBanners("0")).isEmpty());
    }

    @Test
    public void registerWithTheSmsCodeThenLogInAndAWrongPasswordIsRefused() {
        registerDevice();
        String phone = logIn();
        assertFalse(((String) BGCloudsApp.getUserDataPrefs().getString("TOKEN")).isEmpty());
        Map wrong = new AccountApi().login(phone, "nope");
        assertEquals("2", wrong.get("STATE"));
        AccountApi account = new AccountApi();
        account.requestCode("13700000001", "1");
        // Any state other than "0" passes, so the test does not pin down why the made-up code is
        // refused.
        assertFalse("0".equals(account.registerUser("13700000001", "pass", "0000").get("STATE")));
    }

    @Test
    public void articleListPagesOnByTheLastCreateTime() {
        registerDevice();
        // first must not be empty, or get(size - 1) throws. The next page is asked for with "NEXT"
        // and the last row's CREATE_TIME.
        List first = datas(new BusinessApi().queryRecommendedArticles("0", "", ""));
        Map last = (Map) first.get(first.size() - 1);
        List next = datas(new BusinessApi().queryRecommendedArticles("", "NEXT", (String) last.get("CREATE_TIME")));
        for (Object row : next) {
            // The times are compared as strings, which orders them correctly only while every
            // value has the same fixed-width format.
            assertTrue(((String) ((Map) row).get("CREATE_TIME")).compareTo((String) last.get("CREATE_TIME")) < 0);
        }
        List channel = datas(new BusinessApi().queryChannelArticles("0", "科技", "", ""));
        assertEquals("科技", ((Map) channel.get(0)).get("TYPE"));
    }

    @Test
    public void appSearchByNameAndByTrade() {
        registerDevice();
        List byName = datas(new BusinessApi().searchApps("办公", "", "", "", "0", "10"));
        assertEquals("云上办公", ((Map) byName.get(0)).get("APP_NAME"));
        List trades = datas(new BusinessApi().queryTrades());
        Map trade = (Map) trades.get(0);
        List byTrade = datas(new BusinessApi().searchApps("", (String) trade.get("ID"), "TRADE", "", "0", "10"));
        // The page asked for is "0" with size "10", so a trade whose COUNT is above 10 would fail
        // this equality.
        assertEquals(Integer.parseInt((String) trade.get("COUNT")), byTrade.size());
        for (Object row : byTrade) {
            assertTrue(((String) ((Map) row).get("TRADES")).contains((String) trade.get("NAME")));
        }
    }

    @Test
    public void commentAddedThenListedAndAppRatingSummaryFollows() {
        registerDevice();
        logIn();
        BusinessApi api = new BusinessApi();
        assertEquals("0", api.commentArticle("1003", "写得好").get("STATE"));
        // The new comment must come back first in the hot comments for the same article.
        assertEquals("写得好", ((Map) datas(api.queryHotComments("1003")).get(0)).get("CONTENT"));

        Map rating = new HashMap();
        rating.put("OBJ_ID", "2004");
        rating.put("SCORE", "6");
        rating.put("CONTENT", "还行");
        assertEquals("0", api.commentApp(rating).get("STATE"));
        // Only the presence of SCORE3 is checked, not its value.
        Map summary = api.queryAppScore("2004");
        assertEquals("0", summary.get("STATE"));
        assertTrue(summary.containsKey("SCORE3"));
    }

    @Test
    public void favouritedArticleAndAppAreInTheFavouriteLists() {
        registerDevice();
        logIn();
        BusinessApi api = new BusinessApi();
        assertEquals("0", api.favoriteArticle("1006", "A").get("STATE"));
        // Each favourite must be first in its list right after it is made, which matches the
        // newest-first order seen on the favourites screen.
        assertEquals("1006", ((Map) datas(api.queryFavoriteArticles()).get(0)).get("ID"));
        assertEquals("0", api.favoriteApp("2005", "A").get("STATE"));
        assertEquals("2005", ((Map) datas(api.queryFavoriteApps()).get(0)).get("ID"));
    }
}
