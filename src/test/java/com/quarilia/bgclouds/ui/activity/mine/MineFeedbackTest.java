/*
 * Drives the feedback screen on a newly registered device with no user logged in. The first test
 * sends a non-blank message with the submit button, checks that the box clears and a success toast
 * appears, then waits for the polled conversation list to hold the message and its reply. The
 * second test checks that a blank message is refused with a toast. The activity is paused after
 * each test.
 */
package com.quarilia.bgclouds.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.quarilia.bgclouds.BGCloudsApp;
import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.TestSupport;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Feedback: the polled thread, sending a message, an empty message. */
@RunWith(RobolectricTestRunner.class)
public class MineFeedbackTest {

    /**
     * Kept so tearDown can pause the same activity, taking it out of the resumed state before the
     * next test's setUp.
     */
    private ActivityController<AtyMineFeedback> controller;
    private AtyMineFeedback feedback;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        BGCloudsApp.logout();
        // The nanoTime suffix gives each run a device of its own, so the conversation starts empty
        // and the count of exactly 2 below holds.
        TestSupport.registerDevice("feedback-" + System.nanoTime());
        controller = Robolectric.buildActivity(AtyMineFeedback.class).setup();
        feedback = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause();
    }

    /**
     * Reads one column of a list row's map; it fails with ClassCastException if that value is not
     * a String.
     */
    private static String row(ListView list, int position, String key) {
        return (String) ((Map) list.getItemAtPosition(position)).get(key);
    }

    @Test
    public void aSentMessageAndItsReplyReachThePolledThreadOldestFirstAndTheBoxIsCleared() throws Exception {
        final ListView list = feedback.conversationList;
        // The unique suffix makes sure the row matched below is this message and not an earlier
        // one.
        String text = "下载总是中断" + System.nanoTime();
        feedback.contentEdit.setText(text);
        feedback.findViewById(R.id.btnSubmitFeedback).performClick();
        // The box clearing shows the send has finished. Only then is the toast checked, and only
        // then is the list waited for, as polling brings in the message and its reply.
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return feedback.contentEdit.getText().length() == 0;
            }
        });
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() == 2;
            }
        });
        // TYPE "0" is the user's message and "1" is the reply, oldest first, so the sent message
        // sits above its reply.
        assertEquals("0", row(list, 0, "TYPE"));
        assertEquals(text, row(list, 0, "CONTENT"));
        assertEquals("1", row(list, 1, "TYPE"));
        // Only the start of the reply is fixed, so the check uses startsWith.
        assertTrue(row(list, 1, "CONTENT").startsWith("下载中断时可在下载管理中点击继续"));
    }

    @Test
    public void anEmptyMessageIsRefused() {
        // Three spaces count as empty, so the text must be trimmed before the check. The toast is
        // read with no wait, so the refusal has to happen during the click itself.
        feedback.contentEdit.setText("   ");
        feedback.findViewById(R.id.btnSubmitFeedback).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
    }
}
