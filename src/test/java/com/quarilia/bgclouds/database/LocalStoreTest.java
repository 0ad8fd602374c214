/*
 * Robolectric tests of the three local stores against the application context: SearchService
 * history, InforDetailService viewed articles and MessageDao push messages. Each test sets its own
 * baseline by clearing the history, using an unseen article id or counting the existing messages,
 * so rows left by other code do not change the results.
 */
package com.quarilia.bgclouds.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quarilia.bgclouds.model.PushMessage;
import com.quarilia.bgclouds.util.MessageDao;

import de.greenrobot.sqlite.InforDetail;
import de.greenrobot.sqlite.Search;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local stores: search history, viewed articles with a guest's vote, and push messages. */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void searchHistoryKeepsEachTextOnceNewestFirst() throws InterruptedException {
        SearchService history = SearchService.getInstance(context);
        history.clear();
        history.recordSearch("地图");
        // The sleeps give each recordSearch a later millisecond time, so the newest-first order is
        // fixed. Recording 地图 again moves it ahead of 天气 instead of adding a row, and the empty
        // text adds nothing.
        Thread.sleep(5);
        history.recordSearch("天气");
        Thread.sleep(5);
        history.recordSearch("地图");
        history.recordSearch("");
        List all = history.querySearches("");
        assertEquals(2, all.size());
        assertEquals("地图", ((Search) all.get(0)).getQuery());
        assertEquals("天气", ((Search) all.get(1)).getQuery());
        // A non-empty argument filters the history, and 天 matches only 天气.
        assertEquals(1, history.querySearches("天").size());

        history.delete((Search) all.get(0));
        assertEquals(1, history.querySearches("").size());
        history.clear();
        assertTrue(history.querySearches("").isEmpty());
    }

    @Test
    public void viewedArticleIsMarkedAndAGuestVotesOnce() {
        InforDetailService articles = InforDetailService.getInstance(context);
        // nanoTime makes the id one not stored before, so hasInfor starts false.
        String id = "article-" + System.nanoTime();
        assertFalse(articles.hasInfor(id));
        articles.save(new InforDetail(null, id, null, null));
        assertTrue(articles.hasInfor(id));
        assertFalse(articles.isVoted(id));

        // replace leaves exactly one row for the id, and an iszan of "1" makes isVoted true.
        articles.replace(id, new InforDetail(null, id, null, "1"));
        assertTrue(articles.isVoted(id));
        assertEquals(1, articles.queryByInforId(id).size());
    }

    @Test
    public void pushMessageIsSavedUnreadAndThenMarkedRead() {
        MessageDao store = MessageDao.getInstance(context);
        // The store is shared with the app, so the counts are taken first and the checks compare
        // differences.
        int unreadBefore = store.queryBySummary("1").size();
        int readBefore = store.queryBySummary("2").size();
        PushMessage message = new PushMessage(null, 42L, "标题", "1", "内容", "", 1, "2026-12-16 08:00:00");
        store.save(message);

        List<Map<String, String>> unread = store.queryBySummary("1");
        assertEquals(unreadBefore + 1, unread.size());
        // Rows come back ID DESC, so get(0) is the message just saved; rebuilding a PushMessage
        // from that row map gives update the stored ID it matches on.
        PushMessage stored = new PushMessage(unread.get(0));
        assertEquals("标题", stored.getTitle());
        assertEquals(Long.valueOf(42), stored.getMessageId());

        stored.setSummary("2");
        store.update(stored);
        assertEquals(unreadBefore, store.queryBySummary("1").size());
        assertEquals(readBefore + 1, store.queryBySummary("2").size());
    }
}
