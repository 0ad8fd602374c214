/*
 * Exercises the article details activity against the test server. Each test registers a fresh
 * device, opens an article through open as a list row or a banner would, and waits for the later
 * loads before checking the page, the comment list, the like and dislike counts, follow and
 * favourite state, flipping between article and comments, commenting, guest voting and the share
 * panel. The BusinessApi instance sets up server state beforehand and reads it back afterwards, so
 * what the screen shows can be compared with what the server reports. Static fields of
 * AtyInforDetails are read and sometimes set directly, so their values carry over from one
 * activity to the next in the same process.
 */
package com.quarilia.bgclouds.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.quarilia.bgclouds.BGCloudsApp;
import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.TestSupport;
import com.quarilia.bgclouds.ui.widget.WdtProgressDialog;
import com.quarilia.bgclouds.ui.widget.listview.PullToRefreshListView;
import com.quarilia.bgclouds.user.BusinessApi;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Article details: page, comments and counts, state, flipping, comment, votes, the share panel. */
@RunWith(RobolectricTestRunner.class)
public class InforDetailsTest {

    /**
     * Calls the server directly, to set up state before an article opens and to compare the screen
     * with the server's counts afterwards.
     */
    private final BusinessApi api = new BusinessApi();
    private String host;

    /** A device of its own, so its guest votes are its own. */
    @Before
    public void setUp() throws Exception {
        host = "http://" + TestSupport.server().getHost();
        BGCloudsApp.logout();
        TestSupport.registerDevice("details-" + System.nanoTime());
    }

    /** Opens the article as a list row does (extras taken from the server's row), or with only ID, TITLE and IMAGE_URL as a banner does; then the extras given in key, value pairs. */
    private AtyInforDetails open(String id, boolean fromList, String... overrides) throws Exception {
        Map row = null;
        // Scans the recommended list for the row with this ID, and the last match wins. If nothing
        // matches, row stays null and the next line throws a NullPointerException.
        for (Object each : (List) api.queryRecommendedArticles("0", "", "").get("DATAS")) {
            if (id.equals(((Map) each).get("ID"))) {
                row = (Map) each;
            }
        }
        Intent intent = new Intent().putExtra("ID", id).putExtra("TITLE", (String) row.get("TITLE")).putExtra("IMAGE_URL", (String) row.get("IMAGE_URL"));
        if (fromList) {
            for (String key : new String[] { "TYPE", "SUB_TITLE", "FOCUS", "FAVORITE_STATUS", "HAS_COMMENTS", "SUPPORT_STATUS" }) {
                intent.putExtra(key, (String) row.get(key));
            }
        }
        // Overrides are applied last, so a pair such as "FOCUS", "Y" replaces the row's value; an
        // odd number of overrides reads past the end of the array.
        for (int i = 0; i < overrides.length; i += 2) {
            intent.putExtra(overrides[i], overrides[i + 1]);
        }
        AtyInforDetails details = Robolectric.buildActivity(AtyInforDetails.class, intent).setup().get();
        // Runs the main-looper work queued during setup before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
        return details;
    }

    private static void click(AtyInforDetails details, int id) {
        details.findViewById(id).performClick();
    }

    private static ListView commentList(AtyInforDetails details) {
        // Searching from the like button's grandparent limits the R.id.listView lookup to the page
        // that holds the vote buttons.
        View page = (View) details.supportButton.getParent().getParent();
        return ((PullToRefreshListView) page.findViewById(R.id.listView)).getRefreshableView();
    }

    /** A quick horizontal swipe on the view, which the screen takes as a fling. */
    private static void fling(View view, int fromX, int toX) {
        // Sends a down at fromX, five moves each a fifth of the way and an up at toX, all at y 100
        // and spread over 60 ms; for 280 to 40 the moves land at 232, 184, 136, 88 and 40. Idling
        // one second afterwards lets the flip finish.
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, 100, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, toX, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void articleShowsItsPageCommentsCountsAndStateAndFlipsToTheComments() throws Exception {
        TestSupport.logInNewUser();
        // The API follows the channel, favourites the article and likes it. The statics are then
        // set to the opposite state, so the panel's labels can only come from the state loaded for
        // the article.
        api.followChannel("要闻", "A");
        api.favoriteArticle("1001", "A");
        api.voteArticle("1001", "A");
        AtyInforDetails.focusStatus = "B";
        AtyInforDetails.favorited = false;
        // Opened as a banner would open it, with no FOCUS or FAVORITE_STATUS extras, so none of
        // the shown state comes from the intent.
        final AtyInforDetails details = open("1001", false);

        // the page, with the loading dialog until it has finished
        WebView web = (WebView) details.findViewById(R.id.show_news_webView);
        assertEquals(host + "/article_view?id=1001", shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Robolectric's WebView loads no real page, so the client's callbacks are called by hand:
        // onPageStarted must show a WdtProgressDialog and onPageFinished must dismiss it.
        client.onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof WdtProgressDialog && loading.isShowing());
        client.onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertFalse(loading.isShowing());

        // comments (4107) and counts (4113)
        final List comments = (List) api.queryHotComments("1001").get("DATAS");
        final Map counts = api.queryArticleCounts("1001");
        // The read-count label shows the number of comments; the wait ends only when the comments,
        // the counts and the state have all reached the screen.
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return details.readCountText.getText().toString().equals(String.valueOf(comments.size()))
                        && details.supportButton.getText().toString().equals(counts.get("SUPPORT_COUNT"))
                        && "要闻".equals(details.titleText.getText().toString());
            }
        });
        assertEquals(counts.get("TRAMPLE_COUNT"), details.trampleButton.getText().toString());
        ListView list = commentList(details);
        assertEquals(comments.size(), list.getCount());
        assertEquals(((Map) comments.get(0)).get("CONTENT"), ((Map) list.getItemAtPosition(0)).get("CONTENT"));
        // a comment's praise turns its icon to the liked one
        ImageView praise = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.praise);
        // The row view is built straight from the adapter, and a praise on it must swap its icon
        // to the zan1 drawable.
        praise.performClick();
        assertEquals(R.drawable.zan1, shadowOf(praise.getDrawable()).getCreatedFromResId());

        // the logged-in user's state (4117): channel as title, own vote, follow and favourite in the panel
        assertFalse(details.supportButton.isEnabled());
        // The article was already liked, so both vote buttons are disabled.
        assertFalse(details.trampleButton.isEnabled());
        click(details, R.id.tvMoreOperate);
        assertEquals("[取消关注, 取消收藏, 分享给朋友]", entries(ShadowDialog.getLatestDialog()).toString());
        ShadowDialog.getLatestDialog().dismiss();

        // flip to the comments and back by the labels, then by flings; a fling back on the article closes it
        ViewFlipper flipper = (ViewFlipper) details.findViewById(R.id.viewflipper);
        // The count label flips to the comments page (child 1), and the label on that page flips
        // back to the article (child 0).
        click(details, R.id.tvReadCount);
        assertEquals(1, flipper.getDisplayedChild());
        assertTrue(details.findViewById(R.id.tvReadContent).isShown());
        click(details, R.id.tvReadContent);
        assertEquals(0, flipper.getDisplayedChild());
        assertTrue(details.readCountText.isShown());
        fling(web, 280, 40);
        assertEquals(1, flipper.getDisplayedChild());
        fling(flipper, 40, 280);
        assertEquals(0, flipper.getDisplayedChild());
        assertFalse(details.isFinishing());
        // A right fling on the article, which has no page before it, finishes the activity instead
        // of flipping.
        fling(web, 40, 280);
        assertTrue(details.isFinishing());
    }

    @Test
    public void loggedInUserCommentsWhereAllowedAndVotes() throws Exception {
        // another device's like first, so the count shown is never the layout's "0"
        api.voteArticle("1003", "A");
        TestSupport.logInNewUser();
        final AtyInforDetails details = open("1003", true);
        // Read from the server after the article opens; the wait then matches the list length
        // against it and expects the channel name as the title.
        final int before = ((List) api.queryHotComments("1003").get("DATAS")).size();
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return commentList(details).getCount() == before && "财经".equals(details.titleText.getText().toString());
            }
        });

        // like (YSH4101): the count goes up here and on the server; before the comment, whose reload shows the counts again
        final String counted = (String) api.queryArticleCounts("1003").get("SUPPORT_COUNT");
        // The screen must show the server's count before the tap, so the expected value is one
        // more than a loaded count; for example, 3 shown means 4 after the like.
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return counted.equals(details.supportButton.getText().toString());
            }
        });
        final String likes = String.valueOf(Integer.parseInt(counted) + 1);
        click(details, R.id.zanBtn);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return likes.equals(details.supportButton.getText().toString());
            }
        });
        assertEquals(likes, api.queryArticleCounts("1003").get("SUPPORT_COUNT"));

        // comment (YSH4103), then the list reloads with it
        click(details, R.id.btnComment);
        // The comment button swaps the bottom bar lytbot for the rlytComment input.
        assertTrue(details.findViewById(R.id.rlytComment).isShown());
        assertFalse(details.findViewById(R.id.lytbot).isShown());
        ((EditText) details.findViewById(R.id.editComment)).setText("消费回暖是好事");
        click(details, R.id.btnSubmit);
        // The submit is confirmed by the reloaded list growing by one; the new comment then comes
        // first, the read count rises to match and the input closes.
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return commentList(details).getCount() == before + 1;
            }
        });
        assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("消费回暖是好事", ((Map) commentList(details).getItemAtPosition(0)).get("CONTENT"));
        assertEquals(String.valueOf(before + 1), details.readCountText.getText().toString());
        assertFalse(details.findViewById(R.id.rlytComment).isShown());

        // an article closed to comments (its state says so) takes none
        final AtyInforDetails closed = open("1007", false);
        // Article 1007 was opened without list extras, so its refusal of comments comes from the
        // state the activity loads; the channel title shows that this state has arrived.
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "要闻".equals(closed.titleText.getText().toString());
            }
        });
        click(closed, R.id.btnComment);
        assertEquals("该资讯不支持评论", ShadowToast.getTextOfLatestToast());
        assertFalse(closed.findViewById(R.id.rlytComment).isShown());
    }

    @Test
    public void sharePanelFollowsAndFavouritesAndSharesTheArticleOut() throws Exception {
        TestSupport.logInNewUser();
        // the row says the channel is followed; the article's own state (YSH4117) says not, and wins
        final AtyInforDetails details = open("1004", true, "FOCUS", "Y");
        // The share image must be a non-empty file in the activity's cache directory, and
        // focusStatus must become "B", the unfollowed value, replacing the "Y" passed as an extra.
        final String cache = details.getCacheDir().getPath();
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                String path = AtyInforDetails.imagePath;
                return path != null && path.startsWith(cache) && new File(path).length() > 0 && "B".equals(AtyInforDetails.focusStatus);
            }
        });

        // follow, then unfollow the article's channel (YSH4109)
        choose(details, "[关注, 收藏, 分享给朋友]", 0, "关注成功！");
        // Each choose call checks the labels before it taps, so every step also proves that the
        // previous answer flipped the matching label; the server is checked after each toast.
        assertEquals("Y", channelFocus("体育"));
        choose(details, "[取消关注, 收藏, 分享给朋友]", 0, "取消关注成功！");
        assertEquals("N", channelFocus("体育"));

        // favourite, then unfavourite the article (YSH4108)
        choose(details, "[关注, 收藏, 分享给朋友]", 1, "收藏成功！");
        assertEquals("[1004]", favourites());
        choose(details, "[关注, 取消收藏, 分享给朋友]", 1, "取消收藏成功！");
        assertEquals("[]", favourites());

        // sharing out: text with the link, and the share image
        click(details, R.id.tvMoreOperate);
        Dialog panel = ShadowDialog.getLatestDialog();
        // The third entry shares: it closes the panel and starts a chooser whose EXTRA_INTENT
        // carries the ACTION_SEND intent.
        TestSupport.texts(panel.findViewById(android.R.id.content)).get(2).performClick();
        assertFalse(panel.isShowing());
        Intent send = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The text is the title followed directly by the article link, with share=Y and
        // source=android appended.
        assertEquals("今年新增亲子跑项目" + host + "/article_view?id=1004&share=Y&source=android", send.getStringExtra(Intent.EXTRA_TEXT));
        File image = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The stream is the same file the activity saved in imagePath.
        assertEquals(AtyInforDetails.imagePath, image.getPath());
        assertTrue(image.length() > 0);
    }

    /** Opens the share panel, checks its entries and taps one, then waits for the answer's toast. */
    private static void choose(AtyInforDetails details, String labels, int entry, final String toast) throws Exception {
        // Cleared first so that the wait cannot end on an earlier toast, such as a repeat of the
        // same message from the step before.
        ShadowToast.reset();
        click(details, R.id.tvMoreOperate);
        Dialog panel = ShadowDialog.getLatestDialog();
        assertEquals(labels, entries(panel).toString());
        // Entries are picked by their index among the panel's text views, in the same order as the
        // labels string.
        TestSupport.texts(panel.findViewById(android.R.id.content)).get(entry).performClick();
        assertFalse(panel.isShowing());
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return toast.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Returns the FOCUS value of the first channel with this name in the server's channel list, or
     * null if no channel has it.
     */
    private String channelFocus(String name) {
        for (Object channel : (List) api.queryChannels().get("DATAS")) {
            if (name.equals(((Map) channel).get("NAME"))) {
                return (String) ((Map) channel).get("FOCUS");
            }
        }
        return null;
    }

    /**
     * Lists the favourite article IDs in server order as a string such as "[1004]", or "[]" when
     * there are none, so they can be compared directly.
     */
    private String favourites() {
        List<String> ids = new ArrayList<String>();
        for (Object row : (List) api.queryFavoriteArticles().get("DATAS")) {
            ids.add((String) ((Map) row).get("ID"));
        }
        return ids.toString();
    }

    @Test
    public void aGuestIsSentToLoginToComment() throws Exception {
        AtyInforDetails details = open("1005", true);
        click(details, R.id.btnComment);
        assertEquals(AtyLogin.class.getName(), TestSupport.nextStarted(details).getComponent().getClassName());
        assertFalse(details.findViewById(R.id.rlytComment).isShown());
    }

    @Test
    public void aGuestVotesOncePerArticle() throws Exception {
        // another device's like first, so the count shown is never the layout's "0"
        api.voteArticle("1006", "A");
        // A second fresh device after the vote, so the guest on screen has not yet voted on 1006
        // even though another device has.
        TestSupport.registerDevice("details-" + System.nanoTime());
        final AtyInforDetails details = open("1006", true);
        final Map counts = api.queryArticleCounts("1006");
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return details.supportButton.getText().toString().equals(counts.get("SUPPORT_COUNT"));
            }
        });
        // For example, a server count of "1" means "2" is expected after the guest's one like.
        final String likes = String.valueOf(Integer.parseInt((String) counts.get("SUPPORT_COUNT")) + 1);
        // a vote that can't be sent offline is not counted against the guest
        ConnectivityManager connectivity = (ConnectivityManager) details.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // With no Wi-Fi info the app sees no connection, so the like fails with the networkExcept
        // toast. Once Wi-Fi is restored the like is still accepted, which shows the failed attempt
        // did not use up the guest's vote.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        click(details, R.id.zanBtn);
        assertEquals(details.getString(R.string.networkExcept), ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        click(details, R.id.zanBtn);
        assertEquals("谢谢您的参与！", ShadowToast.getTextOfLatestToast());
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return likes.equals(details.supportButton.getText().toString());
            }
        });
        // After one vote, both a dislike and a second like are refused by toast. Idling one second
        // lets any request that still went out finish, before the screen and server counts are
        // checked as unchanged.
        click(details, R.id.caiBtn);
        assertEquals("谢谢您的参与！您已经踩/赞过一次", ShadowToast.getTextOfLatestToast());
        click(details, R.id.zanBtn);
        assertEquals("谢谢您的参与！您已经踩/赞过一次", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(likes, details.supportButton.getText().toString());
        assertEquals(likes, api.queryArticleCounts("1006").get("SUPPORT_COUNT"));
        assertEquals(counts.get("TRAMPLE_COUNT"), api.queryArticleCounts("1006").get("TRAMPLE_COUNT"));
    }

    /**
     * Collects the labels of every TextView under the panel's content, in the order
     * TestSupport.texts returns them.
     */
    private static List<String> entries(Dialog panel) {
        List<String> labels = new ArrayList<String>();
        for (TextView entry : TestSupport.texts(panel.findViewById(android.R.id.content))) {
            labels.add(entry.getText().toString());
        }
        return labels;
    }
}
