/*
 * Tests the news tab (AtyInformation) and the channel pages (AtyInforFragment) against a separate
 * backend. That backend starts once per test class from the default seed plus 25 extra, older
 * articles in the 生活 channel, so that list runs past one page. setUp points the app at this
 * server, logs out, builds the news tab and waits until the first page, the banner and the sticky
 * channel bar are all in place. The pullUp and pullDown helpers select the end or the start of a
 * list, perform the gesture through TestSupport.pull and wait for the refresh to finish. page()
 * finds a channel's fragment by the tag that FragmentPagerAdapter assigns. Idling the paused main
 * looper advances fake time, so timers, posted answers and layout passes run.
 */
package com.quarilia.bgclouds.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.quarilia.bgclouds.BGCloudsApp;
import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.TestSupport;
import com.quarilia.bgclouds.database.InforDetailService;
import com.quarilia.bgclouds.ui.widget.WdtFragment;
import com.quarilia.bgclouds.ui.widget.WdtProgressDialog;
import com.quarilia.bgclouds.ui.widget.listview.PullToRefreshListView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** News tab (channels, banner, sticky bar, paged list) and the channel pages. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * The order here is the order expected both in the intent's tabArray and along the channel
     * pages' tab strip.
     */
    private static final String[] CHANNELS = { "要闻", "科技", "财经", "体育", "生活" };
    /**
     * Static, so the server with the extra articles is built once and then reused by every test in
     * the class.
     */
    private static BackendServer big;
    private AtyInformation news;

    /** The backend replacement with 25 more, older 生活 articles, so the lists run past one page of 20. */
    @Before
    public void setUp() throws Exception {
        if (big == null) {
            // Reads the default seed JSON so that the extra articles are added on top of the usual
            // data rather than replacing it.
            JSONObject seed = new JSONObject(new String(Files.readAllBytes(new File(BackendServer.DEFAULT_SEED).toPath()), "UTF-8"));
            JSONArray articles = seed.getJSONArray("articles");
            // Ids run from 5001 to 5025, and the day of month is 31 minus i, so i=1 gives day 30
            // and i=25 gives day 06. All of them are older than the rows that come earlier in the
            // list.
            for (int i = 1; i <= 25; i++) {
                articles.put(new JSONObject().put("id", String.valueOf(5000 + i)).put("channel", "生活").put("title", "旧闻" + i)
                        .put("createTime", String.format("2024-05-%02d 08:00:00", 31 - i)).put("html", "<p>旧闻</p>"));
            }
            // The enlarged seed goes to a temporary file, removed when the JVM exits, because the
            // server is started from a file path.
            File file = File.createTempFile("news-seed", ".json");
            file.deleteOnExit();
            Files.write(file.toPath(), seed.toString().getBytes("UTF-8"));
            big = BackendServer.start(0, file.getPath());
        }
        // This runs on every test, outside the null check, because the server URL lives in
        // app-wide configuration and each test must point it at this server again.
        BGCloudsApp.apiConfig.setServerUrl("http://" + big.getHost());
        BGCloudsApp.logout();
        TestSupport.registerDevice("news-test");
        news = Robolectric.buildActivity(AtyInformation.class).setup().get();
        // Twenty rows means exactly one full page, and a single child in tabPlaceholder means the
        // sticky copy of the channel bar has been added.
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return news.items.size() == 20 && news.bannerItems.size() > 0 && news.tabPlaceholder.getChildCount() == 1;
            }
        });
    }

    /** Lets the main looper run, layout passes included. */
    private static void idle() {
        // Runs every task due within 100 ms of fake time on the main looper, which covers the
        // layout passes a selection change triggers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String field(ListView list, int position, String key) {
        // Items are maps, and the position counts header views, so on the news list the data rows
        // start at position 2.
        return (String) ((Map) list.getItemAtPosition(position)).get(key);
    }

    /**
     * Joins the tab labels into a string such as "[a, b]" so that a whole bar can be compared in a
     * single assert.
     */
    private static String names(View bar) {
        List<String> names = new ArrayList<String>();
        for (TextView tab : TestSupport.texts(bar)) {
            names.add(tab.getText().toString());
        }
        return names.toString();
    }

    /** Pulls up from the end of the list (inside its height) and waits for the next page to come in. */
    private static void pullUp(final PullToRefreshListView pull) throws Exception {
        // Pull-up only works at the end of the list, so the last row is selected first, and idling
        // lets the new scroll position settle before the gesture.
        pull.getRefreshableView().setSelection(pull.getRefreshableView().getCount() - 1);
        idle();
        TestSupport.pull(pull, false);
        // Checking isRefreshing here proves that the gesture actually started a load, so waitDone
        // cannot pass on a list that never began refreshing.
        assertTrue(pull.isRefreshing());
        waitDone(pull);
    }

    private static void pullDown(PullToRefreshListView pull) throws Exception {
        pull.getRefreshableView().setSelection(0);
        idle();
        TestSupport.pull(pull, true);
        assertTrue(pull.isRefreshing());
        waitDone(pull);
    }

    private static void waitDone(final PullToRefreshListView pull) throws Exception {
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !pull.isRefreshing();
            }
        });
    }

    @Test
    public void newsTabShowsChannelsBannerStickyBarAndAPagedListWhoseTapOpensTheArticleMarkedViewed() throws Exception {
        final ListView list = news.listView.getRefreshableView();
        // channels in the bar under the banner and in the sticky copy, hidden until the list scrolls
        assertEquals(2, list.getHeaderViewsCount());
        // Child 1 is the second header, the channel bar under the banner; it shows only the first
        // four of the five channels.
        assertEquals("[要闻, 科技, 财经, 体育]", names(list.getChildAt(1)));
        assertEquals("[要闻, 科技, 财经, 体育]", names(news.tabPlaceholder.getChildAt(0)));
        assertEquals(View.GONE, news.tabPlaceholder.getVisibility());
        // Scrolling to row 5 pushes the real bar out of view, and that is when the sticky copy
        // appears; scrolling back to the top hides it again.
        list.setSelection(5);
        idle();
        assertEquals(View.VISIBLE, news.tabPlaceholder.getVisibility());
        list.setSelection(0);
        idle();
        assertEquals(View.GONE, news.tabPlaceholder.getVisibility());

        // the news banner (TYPE 1), one dot a picture, advancing every 3 s
        assertEquals("国产操作系统新版本", ((Map) news.bannerItems.get(0)).get("TITLE"));
        // The dot indicator holds one dot per banner picture.
        assertEquals(news.bannerItems.size(), ((ViewGroup) news.headerView.findViewById(R.id.viewGroup)).getChildCount());
        int first = news.bannerPager.getCurrentItem();
        // 3100 ms is just over one 3-second interval, so the banner advances exactly one page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(first + 1, news.bannerPager.getCurrentItem());

        // pull up: the next page, older than the last row; pull down: the first page again
        String lastTime = field(list, 21, "CREATE_TIME");
        pullUp(news.listView);
        // A set of ids as large as the list proves the appended page overlaps nothing already
        // shown.
        assertEquals(37, news.items.size());
        // Position 22 is the first appended row; the time strings share one fixed format, so
        // comparing them as strings orders them by time.
        assertTrue(field(list, 22, "CREATE_TIME").compareTo(lastTime) < 0);
        Set<String> ids = new HashSet<String>();
        for (Object row : news.items) {
            ids.add((String) ((Map) row).get("ID"));
        }
        assertEquals(37, ids.size());
        pullDown(news.listView);
        // Pulling down replaces the whole list with the first page rather than adding to it.
        assertEquals(20, news.items.size());

        // a tap opens the article and marks it viewed; viewed rows are told apart by colour
        int position = 2;
        // The search starts at position 2, the first data row, and skips rows the detail store
        // already marks as viewed, because the colour change can only be seen on an unviewed row.
        while (InforDetailService.getInstance(news).hasInfor(field(list, position, "ID"))) {
            position++;
        }
        String id = field(list, position, "ID");
        int unviewed = news.getResources().getColor(R.color.text_level_one);
        assertEquals(unviewed, title(list, position).getCurrentTextColor());
        // The position passed here counts the headers, the same way field() does.
        list.performItemClick(null, position, 0);
        Intent intent = shadowOf(news).getNextStartedActivity();
        assertEquals(AtyInforDetails.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("ID"));
        assertEquals(field(list, position, "TITLE"), intent.getStringExtra("TITLE"));
        assertEquals(field(list, position, "TYPE"), intent.getStringExtra("TYPE"));
        assertTrue(InforDetailService.getInstance(news).hasInfor(id));
        assertEquals(news.getResources().getColor(R.color.text_level_three), title(list, position).getCurrentTextColor());
    }

    private static TextView title(ListView list, int position) {
        // title() builds a fresh row view from the adapter with no view to recycle, so its colour
        // reflects the viewed state at the moment of the call.
        return (TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.txtTitle);
    }

    @Test
    public void aChannelTabOpensTheChannelPagesWithTheirListsAndTabStrip() throws Exception {
        // the sticky copy of the channel bar opens the pages at the tapped channel
        TestSupport.texts(news.tabPlaceholder.getChildAt(0)).get(3).performClick();
        Intent intent = shadowOf(news).getNextStartedActivity();
        assertEquals(AtyInforFragment.class.getName(), intent.getComponent().getClassName());
        assertArrayEquals(CHANNELS, intent.getStringArrayExtra("tabArray"));
        final AtyInforFragment pages = Robolectric.buildActivity(AtyInforFragment.class, intent).setup().get();
        final ViewPager pager = (ViewPager) pages.findViewById(R.id.pager);
        final ViewGroup strip = (ViewGroup) ((ViewGroup) pages.findViewById(R.id.tabs)).getChildAt(0);
        // The pages open at the same index as the tab that was tapped.
        assertEquals(3, pager.getCurrentItem());
        assertStripSelected(strip, 3);

        // one list per channel (YSH4105 by CATALOGUE)
        final PullToRefreshListView[] lists = new PullToRefreshListView[CHANNELS.length];
        // The loop fills the lists array as a side effect, and only returns true once every
        // channel's fragment has a view, at least one row and no refresh still running.
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (int i = 0; i < lists.length; i++) {
                    lists[i] = page(pages, i);
                    if (lists[i] == null || lists[i].getRefreshableView().getCount() == 0 || lists[i].isRefreshing()) {
                        return false;
                    }
                }
                return true;
            }
        });
        for (int i = 0; i < CHANNELS.length; i++) {
            ListView list = lists[i].getRefreshableView();
            assertEquals(((TextView) strip.getChildAt(i)).getText().toString(), CHANNELS[i]);
            // Every row in a channel's list carries that channel's name as its TYPE, so no channel
            // shows another's articles.
            for (int row = 0; row < list.getCount(); row++) {
                assertEquals(CHANNELS[i], field(list, row, "TYPE"));
            }
        }
        // The channel at index 3 holds only two articles in the seed data.
        assertEquals(2, lists[3].getRefreshableView().getCount());

        // a swipe moves the strip along; a tap on the strip turns the pager
        swipeLeft(pager);
        // Starting from index 3, a single left swipe lands on index 4, the last channel.
        assertEquals(4, pager.getCurrentItem());
        assertStripSelected(strip, 4);

        // 生活 runs past one page: pull up appends the older rest, even while another channel
        // reloads; pull down reloads the first page
        ListView life = lists[4].getRefreshableView();
        // The channel pages have no header rows, so getCount equals the number of articles, here
        // capped at one page of 20.
        assertEquals(20, life.getCount());
        life.setSelection(life.getCount() - 1);
        idle();
        // Pull-up on 生活 and pull-down on the channel at index 3 are started together, so the two
        // loads are in flight at the same time.
        TestSupport.pull(lists[4], false);
        TestSupport.pull(lists[3], true);
        assertTrue(lists[4].isRefreshing() && lists[3].isRefreshing());
        waitDone(lists[4]);
        waitDone(lists[3]);
        // After both loads finish, 生活 holds 27 rows and the other channel is still at 2, so one
        // channel's reload neither resets nor mixes with the other's append.
        assertEquals(27, life.getCount());
        assertEquals(2, lists[3].getRefreshableView().getCount());
        // Row 20 is the first appended row, and its time is older than row 19, the last row of the
        // first page.
        assertTrue(field(life, 20, "CREATE_TIME").compareTo(field(life, 19, "CREATE_TIME")) < 0);
        pullDown(lists[4]);
        assertEquals(20, life.getCount());

        // Tapping a label on the strip turns the pager, the reverse of a swipe moving the strip.
        strip.getChildAt(0).performClick();
        idle();
        assertEquals(0, pager.getCurrentItem());
        assertStripSelected(strip, 0);

        // a row opens its article
        ListView important = lists[0].getRefreshableView();
        // No headers here, so position 1 is the second article.
        important.performItemClick(null, 1, 0);
        Intent article = shadowOf(pages).getNextStartedActivity();
        assertEquals(AtyInforDetails.class.getName(), article.getComponent().getClassName());
        assertEquals(field(important, 1, "ID"), article.getStringExtra("ID"));
        assertTrue(InforDetailService.getInstance(pages).hasInfor(field(important, 1, "ID")));
    }

    @Test
    public void channelsAnsweringWithoutANetworkCloseTheLoadingDialog() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) news.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the Wi-Fi network info makes the device look offline to the activity built
        // next.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        final AtyInformation offline = Robolectric.buildActivity(AtyInformation.class).setup().get();
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A single sticky-bar child shows that the channel answer has been handled even
                // while offline.
                return offline.tabPlaceholder.getChildCount() == 1;
            }
        });
        // The latest dialog is the loading dialog, and it must already be closed after that
        // answer.
        assertTrue(ShadowDialog.getLatestDialog() instanceof WdtProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The channel's pull list, or null before its page has a view. */
    private static PullToRefreshListView page(AtyInforFragment pages, int channel) {
        // FragmentPagerAdapter tags its fragments "android:switcher:" followed by the pager id, a
        // colon and the position, so the tag finds a channel's page without a reference to the
        // adapter.
        Fragment page = pages.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + channel);
        return page == null || page.getView() == null ? null : (PullToRefreshListView) page.getView().findViewById(R.id.listView);
    }

    /** The first channel's list once it holds rows. */
    private static ListView firstPage(final AtyInforFragment pages) throws Exception {
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // page() is called twice on purpose, because the fragment's view can still be
                // missing on the first call.
                return page(pages, 0) != null && page(pages, 0).getRefreshableView().getCount() > 0;
            }
        });
        return page(pages, 0).getRefreshableView();
    }

    @Test
    public void channelPagesRestoredInANewProcessListTheirChannelsOnTheNewScreen() throws Exception {
        ActivityController<AtyInforFragment> controller = Robolectric.buildActivity(AtyInforFragment.class,
                new Intent().putExtra("tabArray", CHANNELS)).setup();
        firstPage(controller.get());
        // a new process keeps the saved pages but not what newInstance put in the statics
        WdtFragment.catalogues = null;
        AtyInforFragment pages = controller.recreate().get();
        // The dialog's context is a wrapper whose base is the new activity, which shows the
        // loading dialog belongs to the recreated screen and not the old one.
        assertSame(pages, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        // The restored first page still lists the first channel's articles even though the statics
        // are gone.
        assertEquals(CHANNELS[0], field(firstPage(pages), 0, "TYPE"));
    }

    private static void assertStripSelected(ViewGroup strip, int selected) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            // The selected tab must use topfontblue and every other tab topTitle; the message
            // names the tab index that failed.
            int color = strip.getResources().getColor(i == selected ? R.color.topfontblue : R.color.topTitle);
            assertEquals("tab " + i, color, ((TextView) strip.getChildAt(i)).getCurrentTextColor());
        }
    }

    /** Drags a finger from right to left across the pager. */
    private static void swipeLeft(ViewPager pager) {
        // The events share one down time, and each move is 10 ms after the one before, so the
        // gesture lasts 110 ms in all.
        long time = SystemClock.uptimeMillis();
        int width = pager.getWidth();
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, width - 10, 100, 0));
        for (int i = 1; i <= 10; i++) {
            // Each of the 10 moves goes left by a tenth of (width - 20); with a width of 480 that
            // is 46 px per step, and at i=10 x reaches 10, matching the up event.
            pager.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, width - 10 - (width - 20) * i / 10, 100, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP, 10, 100, 0));
        // Idling for a second of fake time lets the pager's settle animation finish before its
        // current item is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
