/*
 * Drives the home activity through Robolectric. Each test starts logged out on a newly registered
 * device, with an activity whose banner and today's list have already loaded. The tests then check
 * the banner's auto-advance and what a tap on it opens, the list's pull-to-refresh and viewed
 * marking, the version dialog's two buttons, the bottom tab bar and the exit popup. Loads that
 * finish later are awaited with TestSupport.waitFor, which polls a condition, and timed behaviour
 * is driven by advancing the main looper's clock.
 */
package com.quarilia.bgclouds.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarilia.bgclouds.BGCloudsApp;
import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.TestSupport;
import com.quarilia.bgclouds.database.InforDetailService;
import com.quarilia.bgclouds.ui.activity.apps.AtyAppsDetails;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Home: banner, today's list, version check, bottom tab bar and the exit menu. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * setUp rebuilds this for every test, and the tests read its package-visible fields
     * (bannerItems, bannerPager, listView, headerView) directly.
     */
    private AtyHome home;

    @Before
    public void setUp() throws Exception {
        // Called first, so the server exists before the device is registered and before the
        // activity starts loading from it.
        TestSupport.server();
        BGCloudsApp.logout();
        TestSupport.registerDevice("home-test");
        home = Robolectric.buildActivity(AtyHome.class).setup().get();
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The tests treat list position 0 as the header and start article rows at 1, so a
                // count above 1 means at least one article row has arrived.
                return home.bannerItems.size() > 0 && home.listView.getRefreshableView().getCount() > 1;
            }
        });
    }

    /**
     * A ViewPager lays its pages side by side, one pager width apart, so the page on show is the
     * child whose left edge equals currentItem times the width; for example, item 2 on a 480-pixel
     * pager starts at 960.
     */
    private View currentBanner() {
        for (int i = 0; i < home.bannerPager.getChildCount(); i++) {
            View child = home.bannerPager.getChildAt(i);
            if (child.getLeft() == home.bannerPager.getCurrentItem() * home.bannerPager.getWidth()) {
                return child;
            }
        }
        throw new AssertionError("no banner shown");
    }

    @Test
    public void bannerAdvancesAndOpensItsArticleOrApp() throws Exception {
        assertEquals(home.bannerItems.size(), ((ViewGroup) home.headerView.findViewById(R.id.viewGroup)).getChildCount());
        int first = home.bannerPager.getCurrentItem();
        currentBanner().performClick();
        Intent article = shadowOf(home).getNextStartedActivity();
        assertEquals(AtyInforDetails.class.getName(), article.getComponent().getClassName());
        assertEquals("1001", article.getStringExtra("ID"));

        // Advancing the clock by 3100 ms must move the pager exactly one page, and the banner
        // shown next opens an app rather than an article.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(first + 1, home.bannerPager.getCurrentItem());
        currentBanner().performClick();
        Intent app = shadowOf(home).getNextStartedActivity();
        assertEquals(AtyAppsDetails.class.getName(), app.getComponent().getClassName());
        assertEquals("2007", app.getStringExtra("intent_key_appid"));
    }

    @Test
    public void todaysListRefreshesAndATapOpensTheArticleMarkedViewed() throws Exception {
        ListView list = home.listView.getRefreshableView();
        // Rows that InforDetailService already stores as viewed are skipped, so the last hasInfor
        // assertion proves that the tap itself recorded the article; counting starts at 1 to pass
        // the header.
        int position = 1;
        while (InforDetailService.getInstance(home).hasInfor((String) ((Map) list.getItemAtPosition(position)).get("ID"))) {
            position++;
        }
        Map row = (Map) list.getItemAtPosition(position);
        String id = (String) row.get("ID");

        // After the refresh, the row at the same position must keep its title, so the reload keeps
        // the list in the same order.
        TestSupport.pull(home.listView, true);
        assertTrue(home.listView.isRefreshing());
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !home.listView.isRefreshing();
            }
        });
        assertEquals(row.get("TITLE"), ((Map) list.getItemAtPosition(position)).get("TITLE"));

        list.performItemClick(null, position, 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(AtyInforDetails.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("ID"));
        assertEquals(row.get("TITLE"), intent.getStringExtra("TITLE"));
        assertTrue(InforDetailService.getInstance(home).hasInfor(id));
    }

    /**
     * The version check ends some time after start-up, so this waits until the newest dialog is
     * showing and has a txtNewVersionVal view, which marks it as the version dialog.
     */
    private Dialog versionDialog() throws Exception {
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.txtNewVersionVal) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerVersionOffersUpdateNowWhichDownloadsAndOpensTheInstaller() throws Exception {
        Dialog dialog = versionDialog();
        assertEquals("1.2.0", ((TextView) dialog.findViewById(R.id.txtNewVersionVal)).getText().toString());
        // Only the shape of the date is checked, not its value.
        assertTrue(((TextView) dialog.findViewById(R.id.txtReleaseDateVal)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2}"));
        assertTrue(dialog.findViewById(R.id.negativeButton).isShown());
        // Update-now must close the dialog, finish the home activity and start an APK install
        // intent whose downloaded file is not empty.
        dialog.findViewById(R.id.positiveButton).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(home.isFinishing());
        Intent install = TestSupport.nextStartedByApp();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new java.io.File(install.getData().getPath()).length() > 0);
    }

    @Test
    public void updateLaterClosesTheDialog() throws Exception {
        Dialog dialog = versionDialog();
        dialog.findViewById(R.id.negativeButton).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void bottomTabsHighlightHomeAndBringTheOthersToFront() {
        // The tabs share one template text id and are told apart by their labels; only the home
        // tab carries the btfontBlue colour.
        TextView homeTab = null;
        TextView newsTab = null;
        for (TextView tab : TestSupport.texts(home.getWindow().getDecorView())) {
            if (tab.getId() == R.id.bottom_menu_template_text_id) {
                if ("首页".equals(tab.getText().toString())) {
                    homeTab = tab;
                } else if ("资讯".equals(tab.getText().toString())) {
                    newsTab = tab;
                }
            }
        }
        int blue = home.getResources().getColor(R.color.btfontBlue);
        assertEquals(blue, homeTab.getCurrentTextColor());
        assertFalse(blue == newsTab.getCurrentTextColor());
        ((View) newsTab.getParent()).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(AtyInformation.class.getName(), intent.getComponent().getClassName());
        // Masking with the flag checks that REORDER_TO_FRONT is set whatever other flags are
        // present, so a running AtyInformation is brought forward instead of a second one being
        // started.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    }

    @Test
    public void exitMenuOpensThePopupWhoseCancelClosesItAndSureExits() {
        assertTrue(shadowOf(home).clickMenuItem(R.id.menu_exit));
        // The popup comes from the application's shadow, which tracks the latest PopupWindow
        // shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.cancel).performClick();
        assertFalse(popup.isShowing());
        assertFalse(home.isFinishing());

        shadowOf(home).clickMenuItem(R.id.menu_exit);
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The final isLoggedIn assertion expects the sure button to have cleared the account set
        // here.
        BGCloudsApp.loginAccount = "13800000000";
        SecurityManager previous = System.getSecurityManager();
        // System.exit would end the test JVM, so this manager turns the exit into a
        // SecurityException whose message carries the status. checkPermission is left empty so
        // that every other check passes, including the one for restoring the previous manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            popup.getContentView().findViewById(R.id.sure).performClick();
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        // Finishing and logging out must both have happened before System.exit was reached.
        assertTrue(home.isFinishing());
        assertFalse(BGCloudsApp.isLoggedIn());
    }
}
