/*
 * Checks the Apps tab, the category pager and the classify-result screen against the shared test
 * server's fixed app data. Each test builds an activity, waits until a list holds an exact number
 * of rows, then clicks views and reads the intent started next. Row counts include headers: the
 * Apps tab's list has two header rows, the banner and the category row, above eight apps, and each
 * pager list page has one header row above its apps. pageList finds a pager page through the tag
 * form FragmentPagerAdapter gives each page, "android:switcher:" plus the pager's id and the
 * position.
 */
package com.quarilia.bgclouds.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quarilia.bgclouds.BGCloudsApp;
import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.TestSupport;
import com.quarilia.bgclouds.ui.activity.apps.AtyAppsClassifyResult;
import com.quarilia.bgclouds.ui.activity.apps.AtyAppsDetails;
import com.quarilia.bgclouds.ui.activity.apps.AtyAppsListFragment;
import com.quarilia.bgclouds.ui.activity.apps.AtyAppsSearch;
import com.quarilia.bgclouds.ui.widget.listview.PullToRefreshListView;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The Apps tab: banner, category shortcuts, the app list, the search box, the sticky bar and refresh. */
@RunWith(RobolectricTestRunner.class)
public class AppsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        BGCloudsApp.logout();
        TestSupport.registerDevice("apps-test");
    }

    @Test
    public void appsTabShowsBannerListShortcutsSearchStickyBarAndRefreshes() throws Exception {
        ActivityController<AtyApps> controller = Robolectric.buildActivity(AtyApps.class).setup();
        final AtyApps apps = controller.get();
        final PullToRefreshListView pull = (PullToRefreshListView) apps.findViewById(R.id.listView);
        final ListView list = pull.getRefreshableView();
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Banners and the list load asynchronously; more than two rows means app rows have
                // arrived beneath the two headers.
                return apps.banners.size() > 0 && list.getCount() > 2;
            }
        });
        // the app list of TYPE 0, under the banner and the category row
        assertEquals(2 + 8, list.getCount());
        // Position 2 is the first app, just below the two header rows.
        assertEquals("云端商城", ((Map) list.getItemAtPosition(2)).get("APP_NAME"));
        // The indicator group holds one child per banner.
        assertEquals(apps.banners.size(), ((ViewGroup) apps.headerView.findViewById(R.id.viewGroup)).getChildCount());

        // a banner tap opens its app
        View banner = null;
        // The pager keeps neighbouring pages as children too; the one shown is the child whose
        // left edge equals the current item times the pager width, so item 1 of a 480-pixel pager
        // sits at left 480.
        for (int i = 0; i < apps.viewPager.getChildCount(); i++) {
            View child = apps.viewPager.getChildAt(i);
            if (child.getLeft() == apps.viewPager.getCurrentItem() * apps.viewPager.getWidth()) {
                banner = child;
            }
        }
        banner.performClick();
        Intent details = shadowOf(apps).getNextStartedActivity();
        assertEquals(AtyAppsDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("2001", details.getStringExtra("intent_key_appid"));

        // a category shortcut opens the pager on its page
        apps.findViewById(R.id.listView).findViewById(R.id.app_category_new).performClick();
        Intent category = shadowOf(apps).getNextStartedActivity();
        assertEquals(AtyAppsListFragment.class.getName(), category.getComponent().getClassName());
        assertEquals(2, category.getIntExtra("tabCode", -1));

        // the search box opens the search screen
        apps.findViewById(R.id.apps_home_search_tv).performClick();
        assertEquals(AtyAppsSearch.class.getName(), shadowOf(apps).getNextStartedActivity().getComponent().getClassName());

        // the sticky category bar shows once the list has scrolled past the header rows
        assertEquals(View.GONE, apps.tabsLayout.getVisibility());
        list.setSelection(3);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return apps.tabsLayout.getVisibility() == View.VISIBLE;
            }
        });
        list.setSelection(0);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return apps.tabsLayout.getVisibility() == View.GONE;
            }
        });

        // pull down reloads the list
        TestSupport.pull(pull, true);
        assertTrue(pull.isRefreshing());
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !pull.isRefreshing();
            }
        });
        assertEquals(2 + 8, list.getCount());

        // once the tab is destroyed the banner stops turning
        assertTrue(apps.bannerHandler.hasMessages(0));
        controller.pause().stop().destroy();
        assertFalse(apps.bannerHandler.hasMessages(0));
    }

    /**
     * Returns the list inside the given page's pull-to-refresh view, found by the fragment's tag.
     */
    private static ListView pageList(AtyAppsListFragment pager, int page) {
        Fragment fragment = pager.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.apps_fragment_viewpager + ":" + page);
        return ((PullToRefreshListView) fragment.getView().findViewById(R.id.listView)).getRefreshableView();
    }

    /**
     * Waits for an exact count, so a list that grows past the expected rows keeps the wait going.
     */
    private static void waitForRows(final ListView list, final int rows) throws Exception {
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() == rows;
            }
        });
    }

    private static String name(ListView list, int position) {
        return (String) ((Map) list.getItemAtPosition(position)).get("APP_NAME");
    }

    @Test
    public void categoryPagerListsEachTabPagedAndClassifiesByAreaAndTrade() throws Exception {
        // tabCode 1 opens the pager on its second page.
        Intent intent = new Intent().putExtra("tabCode", 1);
        final AtyAppsListFragment pager = Robolectric.buildActivity(AtyAppsListFragment.class, intent).setup().get();
        ViewPager viewPager = (ViewPager) pager.findViewById(R.id.apps_fragment_viewpager);
        assertEquals(1, viewPager.getCurrentItem());
        // 推荐 / 排行 / 最新: one header row, then the app list of TYPE 1 / 2 / 3
        ListView recommend = pageList(pager, 0);
        ListView ranking = pageList(pager, 1);
        ListView newest = pageList(pager, 2);
        // The recommend page holds four apps, ranking and newest eight each, below one header row.
        waitForRows(recommend, 1 + 4);
        waitForRows(ranking, 1 + 8);
        waitForRows(newest, 1 + 8);
        assertEquals("云上办公", name(recommend, 1));
        // Positions count the header row, so position 3 is the third app.
        assertEquals("云上办公", name(ranking, 3));
        assertEquals("社区便民", name(newest, 3));

        // pull up asks for the next page (none after the 8th app), pull down reloads the first
        final PullToRefreshListView pull = (PullToRefreshListView) ranking.getParent();
        for (boolean down : new boolean[] {false, true}) {
            // The first pass scrolls to the last row and pulls up, the second scrolls to the top
            // and pulls down; idling the main looper lets the scroll settle before the pull.
            ranking.setSelection(down ? 0 : ranking.getCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            TestSupport.pull(pull, down);
            assertTrue(pull.isRefreshing());
            TestSupport.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return !pull.isRefreshing();
                }
            });
            // Every app is already shown, so pulling up adds no rows and pulling down reloads the
            // same nine.
            assertEquals(1 + 8, ranking.getCount());
        }

        // 分类: areas with their counts; an area opens its sub-areas, a sub-area its results
        View classify = pager.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.apps_fragment_viewpager + ":3").getView();
        final ListView areas = (ListView) classify.findViewById(R.id.apps_classify_area_main_lv);
        waitForRows(areas, 3);
        // Area rows show the name followed by its app count in parentheses.
        assertEquals("北京市 ( 3 )", ((TextView) areas.getAdapter().getView(0, null, areas)
                .findViewById(R.id.apps_classify_item_name)).getText().toString());
        // Tapping the first area loads its two sub-areas and shows the sub-area pane.
        areas.performItemClick(null, 0, 0);
        ListView subAreas = (ListView) classify.findViewById(R.id.apps_classify_area_sub_lv);
        waitForRows(subAreas, 2);
        assertTrue(classify.findViewById(R.id.apps_classify_area_sub_layout).isShown());
        // The second sub-area opens the result screen with key AREA, its id and its name as
        // extras.
        subAreas.performItemClick(null, 1, 0);
        Intent area = TestSupport.nextStarted(pager);
        assertEquals(AtyAppsClassifyResult.class.getName(), area.getComponent().getClassName());
        assertEquals("AREA", area.getStringExtra("intent_key_key"));
        assertEquals("1108", area.getStringExtra("intent_key_keyid"));
        assertEquals("海淀区", area.getStringExtra("intent_key_text"));

        // the trade pane with its counts; a trade opens its results
        classify.findViewById(R.id.apps_classify_trade_bt).performClick();
        assertTrue(classify.findViewById(R.id.apps_classify_trade_layout).isShown());
        assertFalse(classify.findViewById(R.id.apps_classify_area_layout).isShown());
        ListView trades = (ListView) classify.findViewById(R.id.apps_classify_trade_lv);
        waitForRows(trades, 6);
        assertEquals("零售 ( 3 )", ((TextView) trades.getAdapter().getView(3, null, trades)
                .findViewById(R.id.apps_classify_item_name)).getText().toString());
        // The fourth trade row opens results with key TRADE and id 4.
        trades.performItemClick(null, 3, 0);
        Intent trade = TestSupport.nextStarted(pager);
        assertEquals("TRADE", trade.getStringExtra("intent_key_key"));
        assertEquals("4", trade.getStringExtra("intent_key_keyid"));
    }

    @Test
    public void categoryPagerRebuiltAfterARotationLoadsItsListsOnTheNewScreen() throws Exception {
        Intent intent = new Intent().putExtra("tabCode", 1);
        ActivityController<AtyAppsListFragment> controller = Robolectric.buildActivity(AtyAppsListFragment.class, intent).setup();
        waitForRows(pageList(controller.get(), 1), 1 + 8);
        // recreate destroys the activity and builds a new one as a rotation would, so the new
        // instance must load its own pages.
        AtyAppsListFragment pager = controller.recreate().get();
        // the loading dialog is put on the new screen's window
        assertSame(pager, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        waitForRows(pageList(pager, 1), 1 + 8);
    }

    @Test
    public void classifyResultListsAnAreaAndATradeLabelSearchesByTradeName() throws Exception {
        // Area 44 lists three apps, and the title comes from intent_key_text.
        Intent intent = new Intent().putExtra("intent_key_key", "AREA").putExtra("intent_key_keyid", "44")
                .putExtra("intent_key_text", "广东省");
        AtyAppsClassifyResult result = Robolectric.buildActivity(AtyAppsClassifyResult.class, intent).setup().get();
        assertEquals("广东省", ((TextView) result.findViewById(R.id.topTitle_txt)).getText().toString());
        ListView list = ((PullToRefreshListView) result.findViewById(R.id.apps_search_result_lv)).getRefreshableView();
        waitForRows(list, 3);
        assertEquals("云上办公", name(list, 0));
        // the result list hides trade labels; the Apps tab's rows show them, and a tap searches by it
        final AtyApps apps = Robolectric.buildActivity(AtyApps.class).setup().get();
        ListView home = ((PullToRefreshListView) apps.findViewById(R.id.listView)).getRefreshableView();
        waitForRows(home, 2 + 8);
        // Row 2 of the Apps tab, its first app, shows a trade label; tapping it opens the result
        // screen with the trade's name as intent_key_trade_name.
        TextView label = (TextView) home.getAdapter().getView(2, null, home).findViewById(R.id.apps_item_catagory_tv);
        assertEquals("零售", label.getText().toString());
        label.performClick();
        Intent byName = TestSupport.nextStarted(apps);
        assertEquals("零售", byName.getStringExtra("intent_key_trade_name"));
        // Opening the result screen from that intent lists the trade's three apps under the trade
        // name as title.
        result = Robolectric.buildActivity(AtyAppsClassifyResult.class, byName).setup().get();
        list = ((PullToRefreshListView) result.findViewById(R.id.apps_search_result_lv)).getRefreshableView();
        waitForRows(list, 3);
        assertEquals("零售", ((TextView) result.findViewById(R.id.topTitle_txt)).getText().toString());
    }
}
