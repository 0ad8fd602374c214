/*
 * Checks, under Robolectric, that the favourites screen shows two pull-to-refresh lists, articles
 * first and apps second. Both are filled from favourites made through BusinessApi before the
 * activity is built, and tapping a row starts the matching detail activity with that row's id. The
 * helper lists finds the two inner ListViews by walking the view tree, and the test waits for both
 * lists to fill before it reads any row.
 */
package com.quarilia.bgclouds.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quarilia.bgclouds.BGCloudsApp;
import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.TestSupport;
import com.quarilia.bgclouds.ui.activity.AtyInforDetails;
import com.quarilia.bgclouds.ui.activity.apps.AtyAppsDetails;
import com.quarilia.bgclouds.ui.widget.listview.PullToRefreshListView;
import com.quarilia.bgclouds.user.BusinessApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My favourites: the 资讯 and 应用 tabs list the user's favourites and open them. */
@RunWith(RobolectricTestRunner.class)
public class MineFavouritesTest {

    /**
     * Logging out before logInNewUser keeps no earlier login around, so the exact counts asserted
     * below (two articles, one app) rest only on the favourites this test makes.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        BGCloudsApp.logout();
        TestSupport.logInNewUser();
    }

    /**
     * Walks the view tree depth first and collects the inner ListView of each
     * PullToRefreshListView in layout order; the children of a PullToRefreshListView are not
     * searched, so a list nested inside one is not collected.
     */
    private static void lists(View view, List<ListView> found) {
        if (view instanceof PullToRefreshListView) {
            found.add(((PullToRefreshListView) view).getRefreshableView());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    @Test
    public void theTabsListTheFavouriteArticlesAndAppsAndARowOpensIt() throws Exception {
        BusinessApi api = new BusinessApi();
        // STATE "0" marks success. Each favourite must succeed before the activity is set up,
        // because the screen loads its lists as it starts.
        assertEquals("0", api.favoriteArticle("1003", "A").get("STATE"));
        assertEquals("0", api.favoriteArticle("1005", "A").get("STATE"));
        assertEquals("0", api.favoriteApp("2002", "A").get("STATE"));
        AtyMineFavoFragment favourites = Robolectric.buildActivity(AtyMineFavoFragment.class).setup().get();
        assertEquals("我的收藏", ((TextView) favourites.findViewById(R.id.topTitle_txt)).getText().toString());
        final List<ListView> found = new ArrayList<ListView>();
        lists(favourites.getWindow().getDecorView(), found);
        // The indexes below depend on this count and on layout order: index 0 is the article list
        // and index 1 is the app list.
        assertEquals(2, found.size());
        final ListView articles = found.get(0);
        final ListView apps = found.get(1);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // getChildCount counts row views that are already laid out, not just adapter
                // items, so this waits until getChildAt below has views to read.
                return articles.getChildCount() == 2 && apps.getCount() == 1 && apps.getChildCount() == 1;
            }
        });
        // 1005 was favourited after 1003 yet comes first, so the list is expected newest first.
        assertEquals("1005", ((Map) articles.getItemAtPosition(0)).get("ID"));
        // 1005 has no picture, 1003 has one
        assertEquals(View.GONE, articles.getChildAt(0).findViewById(R.id.wdtViewhome).getVisibility());
        assertEquals(View.VISIBLE, articles.getChildAt(1).findViewById(R.id.wdtViewhome).getVisibility());

        // getNextStartedActivity takes the intent this click started, so each check reads only the
        // intent of its own click.
        articles.performItemClick(articles.getChildAt(1), 1, 0);
        Intent article = shadowOf(favourites).getNextStartedActivity();
        assertEquals(AtyInforDetails.class.getName(), article.getComponent().getClassName());
        assertEquals("1003", article.getStringExtra("ID"));
        assertEquals(((Map) articles.getItemAtPosition(1)).get("TITLE"), article.getStringExtra("TITLE"));

        // The app row is clicked through its own view rather than performItemClick, and its detail
        // id travels under the key intent_key_appid, not ID.
        apps.getChildAt(0).performClick();
        Intent app = shadowOf(favourites).getNextStartedActivity();
        assertEquals(AtyAppsDetails.class.getName(), app.getComponent().getClassName());
        assertEquals("2002", app.getStringExtra("intent_key_appid"));
        // Only the presence of APP_NAME is checked, since its value comes from the server's data.
        assertTrue(((Map) apps.getItemAtPosition(0)).get("APP_NAME") != null);
    }
}
