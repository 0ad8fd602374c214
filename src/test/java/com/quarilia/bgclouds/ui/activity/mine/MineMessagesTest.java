/*
 * Drives the message list screen with no server or login setup. A notification broadcast must add
 * an unread row, and opening that row starts the detail screen with the message's fields. After a
 * pause and resume the message moves from the unread list to the read list. The second test saves
 * a message straight to MessageDao and shows that the list picks it up only after a pull to
 * refresh. Counts are compared with the count taken before each step, so messages already in the
 * store do not matter.
 */
package com.quarilia.bgclouds.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.TestSupport;
import com.quarilia.bgclouds.model.PushMessage;
import com.quarilia.bgclouds.util.MessageDao;
import com.tencent.android.tpush.XGPushBaseReceiver;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** My messages: a push reaches MessageReceiver, the unread and read lists, the detail. */
@RunWith(RobolectricTestRunner.class)
public class MineMessagesTest {

    /**
     * Reads the TITLE column of a row; the cast fails if the row is not a Map or the title is not
     * a String.
     */
    private static String title(ListView list, int position) {
        return (String) ((Map) list.getItemAtPosition(position)).get("TITLE");
    }

    @Test
    public void aPushedMessageIsListedUnreadAndOpeningItMarksItReadAndShowsTheDetail() throws Exception {
        ActivityController<AtyMineMsgList> controller = Robolectric.buildActivity(AtyMineMsgList.class).setup();
        final AtyMineMsgList messages = controller.get();
        final ListView unread = messages.unreadList.view.getRefreshableView();
        final int before = unread.getCount();
        // The nanoTime suffix makes the title unique, so the row found at position 0 is this push.
        final String title = "通知" + System.nanoTime();
        // The broadcast uses the push library's notification action. With notificationActionType
        // 2, the activity extra is shown on the detail screen under the " URL：" label, as asserted
        // below.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_NOTIFICATION)
                .putExtra("msgId", 77L).putExtra("title", title).putExtra("content", "新版本已发布")
                .putExtra("activity", "http://www.app.example").putExtra("notificationActionType", 2));
        // The broadcast is handled asynchronously, so the test waits for the unread count to grow
        // by one.
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return unread.getCount() == before + 1;
            }
        });
        assertEquals(title, title(unread, 0));

        // A null row view is passed, so the item click handler must work from the position alone.
        unread.performItemClick(null, 0, 0);
        Intent intent = shadowOf(messages).getNextStartedActivity();
        assertEquals(AtyMineMsgDetail.class.getName(), intent.getComponent().getClassName());
        // The detail activity is built from the intent the list started, so everything it shows
        // must come through that intent's extras.
        AtyMineMsgDetail detail = Robolectric.buildActivity(AtyMineMsgDetail.class, intent).setup().get();
        assertEquals(title, ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals("新版本已发布", ((TextView) detail.findViewById(R.id.content)).getText().toString());
        // The broadcast carries no time, so the arrival time is expected to be filled in as
        // yyyy-MM-dd HH:mm:ss.
        assertTrue(((TextView) detail.findViewById(R.id.update_time)).getText().toString()
                .matches("到达时间：\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        assertEquals(" URL：", ((TextView) detail.findViewById(R.id.activityType)).getText().toString());
        assertEquals("http://www.app.example", ((TextView) detail.findViewById(R.id.activityContent)).getText().toString());

        // Resuming reloads the lists. The opened message is no longer unread, so the unread count
        // drops back to the earlier value.
        controller.pause().resume();
        assertEquals(before, unread.getCount());
        // The read button swaps the visible list, and the message just opened must be at the top
        // of the read list.
        messages.findViewById(R.id.btnRead).performClick();
        ListView read = messages.readList.view.getRefreshableView();
        assertTrue(messages.readList.view.isShown());
        assertFalse(messages.unreadList.view.isShown());
        assertEquals(title, title(read, 0));
        controller.pause();
    }

    @Test
    public void pullingAListReloadsItFromTheStore() throws Exception {
        ActivityController<AtyMineMsgList> controller = Robolectric.buildActivity(AtyMineMsgList.class).setup();
        AtyMineMsgList messages = controller.get();
        ListView unread = messages.unreadList.view.getRefreshableView();
        int before = unread.getCount();
        // Saving straight to the store skips the push receiver. The unchanged count right after
        // the save shows the list does not watch the store.
        PushMessage message = new PushMessage();
        message.setMessageId(78L);
        message.setTitle("未刷新的消息");
        message.setSummary("1");
        message.setContent("内容");
        message.setUpdateTime("2024-06-01 10:00:00");
        message.setActionType(1);
        MessageDao.getInstance(messages).save(message);
        assertEquals(before, unread.getCount());
        TestSupport.pull(messages.unreadList.view, true);
        // The checks follow pull with no wait, so the reload and the end of the refreshing state
        // must be done by the time pull returns.
        assertEquals(before + 1, unread.getCount());
        assertEquals("未刷新的消息", title(unread, 0));
        assertFalse(messages.unreadList.view.isRefreshing());
        controller.pause();
    }
}
