/*
 * Tests the app details screen (AtyAppsDetails) against the test backend with a freshly registered
 * device and no user logged in. open() starts the screen with the app id extra and waits until
 * appDetailsMap is filled, because the details load asynchronously. tab() finds the 详情 (position
 * 0) and 评价 (position 1) fragments by the tag FragmentPagerAdapter gives them. Comment list counts
 * are written as 2 + n + 1, that is two header rows, n comments and the load-more footer.
 * Favourites are checked directly through BusinessApi.queryFavoriteApps rather than only through
 * the screen.
 */
package com.quarilia.bgclouds.ui.activity.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quarilia.bgclouds.BGCloudsApp;
import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.TestSupport;
import com.quarilia.bgclouds.ui.activity.AtyLogin;
import com.quarilia.bgclouds.user.BusinessApi;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** App details: header, 详情 and 评价 tabs, comment and rate, favourite and share. */
@RunWith(RobolectricTestRunner.class)
public class AppsDetailsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        BGCloudsApp.logout();
        TestSupport.registerDevice("details-test");
    }

    /**
     * The app id travels in the intent_key_appid extra, and waiting for appDetailsMap means the
     * header and tabs have data before any assert runs.
     */
    static AtyAppsDetails open(String appId) throws Exception {
        Intent intent = new Intent().putExtra("intent_key_appid", appId);
        final AtyAppsDetails details = Robolectric.buildActivity(AtyAppsDetails.class, intent).setup().get();
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return details.appDetailsMap != null;
            }
        });
        return details;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View tab(AtyAppsDetails details, int position) {
        // Throws a NullPointerException if the pager has not created the fragment for that
        // position yet.
        return details.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.apps_details_viewpager + ":" + position).getView();
    }

    @Test
    public void detailsShowHeaderIntroAndRatedCommentsPaged() throws Exception {
        final AtyAppsDetails details = open("2003");
        assertEquals("智慧课堂", text(details.getWindow().getDecorView(), R.id.apps_item_app_name_tv));
        assertEquals("2人评论", text(details.getWindow().getDecorView(), R.id.apps_item_comment_count_tv));
        assertEquals("启明教育", text(details.getWindow().getDecorView(), R.id.apps_item_source_tv));
        assertTrue(text(details.getWindow().getDecorView(), R.id.apps_item_download_count_tv).endsWith("人下载"));
        String size = text(details.getWindow().getDecorView(), R.id.apps_item_size_tv);
        assertTrue(size.length() > 0);
        // SCORE is on a 10-point scale and the rating bar shows half of it; the 0.25 tolerance
        // allows for the bar's step size.
        float score = Float.parseFloat((String) details.appDetailsMap.get("SCORE"));
        assertEquals(score / 2, ((RatingBar) details.findViewById(R.id.apps_item_score_rb)).getRating(), 0.25);
        // The download button's label is "下载 " followed by the same size text shown in the header.
        assertEquals("下载 " + size, text(details.getWindow().getDecorView(), R.id.apps_details_download_bt));

        // 详情: type, version, time, description and the two screenshots
        View intro = tab(details, 0);
        // Each type tag is followed by two spaces, which is why the expected text ends in spaces.
        assertEquals("教育  学习  ", text(intro, R.id.apps_details_type_tv));
        assertEquals("3.0.1", text(intro, R.id.apps_details_version_tv));
        assertEquals("2024-06-02", text(intro, R.id.apps_details_time_tv));
        assertEquals(details.appDetailsMap.get("DESC"), text(intro, R.id.apps_details_desc_tv));
        assertEquals(2, ((ViewGroup) intro.findViewById(R.id.apps_details_printscreens_layout)).getChildCount());

        // 评价: the rating summary and the first page of comments; 加载更多 asks for the next page
        ((ViewPager) details.findViewById(R.id.apps_details_viewpager)).setCurrentItem(1);
        // Switching to the 评价 tab replaces the download button with the comment button.
        assertTrue(details.findViewById(R.id.apps_details_comment_bt).isShown());
        assertFalse(details.findViewById(R.id.apps_details_download_bt).isShown());
        final View comments = tab(details, 1);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Two people, 2 + 2 + 1 rows and a footer reading 加载更多 together mean the first
                // page of comments has arrived.
                return text(comments, R.id.apps_details_people_count_tv).equals("2人")
                        && ((ListView) comments.findViewById(R.id.listView)).getCount() == 2 + 2 + 1
                        && text(comments, R.id.loadding_txt).equals("加载更多");
            }
        });
        int stars = 0;
        for (int id : new int[] {R.id.apps_details_score1_pb, R.id.apps_details_score2_pb, R.id.apps_details_score3_pb,
                R.id.apps_details_score4_pb, R.id.apps_details_score5_pb}) {
            // The five bars hold each star level's share of the ratings, so their progress values
            // must add up to 100.
            stars += ((ProgressBar) comments.findViewById(id)).getProgress();
        }
        assertEquals(100, stars);
        assertEquals("2条", text(comments, R.id.apps_details_comment_count_tv));
        ((View) comments.findViewById(R.id.loadding_txt).getParent()).performClick();
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(comments, R.id.loadding_txt).equals("加载完毕");
            }
        });
        // Only two comments exist, so the next page comes back empty: a toast appears, the footer
        // reads 加载完毕 and the list stays at 5 rows.
        assertEquals("没有更多评论了", ShadowToast.getTextOfLatestToast());
        assertEquals(2 + 2 + 1, ((ListView) comments.findViewById(R.id.listView)).getCount());
    }

    @Test
    public void morePageTappedWhileTheDetailsReloadGivesWayToTheFirstPageAgain() throws Exception {
        AtyAppsDetails details = open("2003");
        final View comments = tab(details, 1);
        final ListView list = (ListView) comments.findViewById(R.id.listView);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() == 2 + 2 + 1 && text(comments, R.id.loadding_txt).equals("加载更多");
            }
        });
        // each task runs at once and its answer waits on the main thread: the reload's first, the next page's after it
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            public void execute(Runnable task) {
                task.run();
            }
        });
        // The reload starts before the next-page tap, so its answer is queued first and the next
        // page's answer after it.
        details.loadDetails();
        ((View) comments.findViewById(R.id.loadding_txt).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After both answers are handled, the list still shows only the first page and the footer
        // offers more again, so the next-page answer does not add rows on top of the reload.
        assertEquals(2 + 2 + 1, list.getCount());
        assertEquals("加载更多", text(comments, R.id.loadding_txt));
    }

    @Test
    public void detailsRebuiltAfterARotationLoadAndSwitchToTheComments() throws Exception {
        Intent intent = new Intent().putExtra("intent_key_appid", "2003");
        ActivityController<AtyAppsDetails> controller = Robolectric.buildActivity(AtyAppsDetails.class, intent).setup();
        // Recreating straight after setup imitates a rotation; the new instance must load its own
        // details and fill its comments tab.
        final AtyAppsDetails details = controller.recreate().get();
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return details.appDetailsMap != null;
            }
        });
        ((ViewPager) details.findViewById(R.id.apps_details_viewpager)).setCurrentItem(1);
        final ListView list = (ListView) tab(details, 1).findViewById(R.id.listView);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() == 2 + 2 + 1;
            }
        });
    }

    @Test
    public void commentWithoutLoginOpensLogin() throws Exception {
        AtyAppsDetails details = open("2004");
        ((ViewPager) details.findViewById(R.id.apps_details_viewpager)).setCurrentItem(1);
        details.findViewById(R.id.apps_details_comment_bt).performClick();
        // Without a login, the comment button opens the login screen instead of the review form.
        assertEquals(AtyLogin.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        assertFalse(details.reviewLayout.isShown());
    }

    @Test
    public void loggedInUserRatesAndCommentsThenTheDetailsReload() throws Exception {
        // A fresh user is logged in, so that user has no earlier comment on this app.
        TestSupport.logInNewUser();
        final AtyAppsDetails details = open("2004");
        ((ViewPager) details.findViewById(R.id.apps_details_viewpager)).setCurrentItem(1);
        details.findViewById(R.id.apps_details_comment_bt).performClick();
        assertTrue(details.reviewLayout.isShown());
        // Four stars in the form are stored as SCORE "8", the same doubling that the header test
        // halves for display.
        details.commentRatingBar.setRating(4);
        details.commentEditText.setText("记账很方便");
        details.findViewById(R.id.positiveButton).performClick();
        // Sending the review hides the form, and the details and comments then reload.
        assertFalse(details.reviewLayout.isShown());
        final View comments = tab(details, 1);
        final ListView list = (ListView) comments.findViewById(R.id.listView);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // After the reload there is one comment by one person, so the list holds 2 + 1 + 1
                // rows.
                return list.getCount() == 2 + 1 + 1 && text(comments, R.id.apps_details_people_count_tv).equals("1人");
            }
        });
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1人评论", text(details.getWindow().getDecorView(), R.id.apps_item_comment_count_tv));
        // Position 2 is the first comment, right after the two header rows.
        Map comment = (Map) list.getItemAtPosition(2);
        assertEquals("记账很方便", comment.get("CONTENT"));
        assertEquals("8", comment.get("SCORE"));
    }

    private static TextView entry(String label) {
        // Looks only at the most recent dialog and requires it to be showing, so the share panel
        // must have been opened just before.
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        for (TextView view : TestSupport.texts(panel.getWindow().getDecorView())) {
            if (label.equals(view.getText().toString())) {
                return view;
            }
        }
        throw new AssertionError("no entry " + label);
    }

    private static boolean isFavourite(String appId) {
        // Queries the backend directly, so the check does not depend on what the screen shows.
        for (Object row : (List) new BusinessApi().queryFavoriteApps().get("DATAS")) {
            if (appId.equals(((Map) row).get("ID"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void favouriteAndUnfavouriteThroughTheSharePanelAndShareOut() throws Exception {
        TestSupport.logInNewUser();
        AtyAppsDetails details = open("2006");
        details.findViewById(R.id.tvMoreOperate).performClick();
        // The panel offers 收藏 while the app is not a favourite.
        entry("收藏").performClick();
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "收藏成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(isFavourite("2006"));

        details.findViewById(R.id.tvMoreOperate).performClick();
        // After a successful favourite, the same panel entry reads 取消收藏.
        entry("取消收藏").performClick();
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "已取消收藏".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(isFavourite("2006"));

        details.findViewById(R.id.tvMoreOperate).performClick();
        entry("分享给朋友").performClick();
        Intent chooser = shadowOf(details).getNextStartedActivity();
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT, the same way the Mine share
        // does.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The share text ends with the configured server URL, the share path and the app id.
        assertEquals("我在云商汇上发现了社区便民可以来这里下载：" + BGCloudsApp.apiConfig.getServerUrl() + "/appShareAction?id=2006",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
