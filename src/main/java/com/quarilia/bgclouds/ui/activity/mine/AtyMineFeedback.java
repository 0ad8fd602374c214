/*
 * Shows a feedback chat screen where the user types and submits a message while the conversation
 * list is refreshed from the server in the background. Two worker threads make the network calls
 * through AccountApi and post their result maps to uiHandler, tagged 10001 for a submit and 10002
 * for the list. handleMessage applies those results on the UI thread. The poll thread loops while
 * running is true, which onResume sets and onPause clears. onResume and a successful submit each
 * replace the poll thread with a fresh one.
 */
package com.quarilia.bgclouds.ui.activity.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.quarilia.bgclouds.BGCloudsApp;
import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.util.LoadingDialogUtil;
import com.quarilia.bgclouds.util.ResponseHandler;
import com.quarilia.bgclouds.util.ResultUtil;
import com.quarilia.bgclouds.ui.AtyBase;
import com.quarilia.bgclouds.ui.adapter.FeedbackAdapter;
import com.quarilia.bgclouds.user.AccountApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 意见反馈
 */
public class AtyMineFeedback extends AtyBase implements View.OnClickListener
{	
	private ImageButton backButton;
	private TextView titleText;
	private Button submitButton;
	
	/**
	 * Created in onCreate with this activity, and both worker threads post their result messages
	 * through it, so onCreate must run before either thread starts.
	 */
	private Handler uiHandler;
    /**
     * Only the most recently started submit thread is kept; onClick interrupts the previous one
     * before replacing it.
     */
    private SubmitThread submitThread;
    PollThread pollThread;
	
    EditText contentEdit;
    ListView conversationList;
    FeedbackAdapter adapter;
    /**
     * Backing list shared with the adapter, which is filled in place by clearing and refilling and
     * never reassigned, so the adapter keeps seeing the same list object.
     */
    List messages;
    
    /**
     * Receives failed results that carry a server message, together with a listener that can
     * repeat the failed request.
     */
    ResponseHandler responseHandler;
    
    @Override
    protected final String getPageName()
    {
        return null;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	    BGCloudsApp.getInstance().registerActivity(this);
	    
        setContentView(R.layout.mine_feedback);
        uiHandler = new FeedbackHandler(this);
        responseHandler = new ResponseHandler();
        
        backButton = (ImageButton)findViewById(R.id.ibtnBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        
        titleText = (TextView)findViewById(R.id.topTitle_txt);
        titleText.setText(getResources().getString(R.string.xiaoyun));
        
        submitButton = (Button)findViewById(R.id.btnSubmitFeedback);
        submitButton.setOnClickListener(this);

        contentEdit = (EditText)findViewById(R.id.editSendMsg);
        conversationList = (ListView)findViewById(R.id.lvConversation);
        messages = new ArrayList();
        adapter = new FeedbackAdapter(this, messages);
        conversationList.setAdapter(adapter);
	}
	
    /**
     * When true, the poll thread's next round queries at once instead of sleeping 5 seconds first;
     * the poll thread sets it back to false in each round.
     */
    private boolean refreshNow = true;
    /**
     * Read by the poll thread only at the top of each round, so clearing it stops polling after
     * the round in progress.
     */
    private boolean running    = true;
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Both flags are reset so the new thread loops and makes its first query with no 5-second
        // wait, giving fresh data each time the screen comes back.
        running = true;
        refreshNow = true;
        // An old thread that is in its 5-second sleep ends on the interrupt through its
        // InterruptedException branch.
        if (pollThread != null) {
            pollThread.interrupt();
            pollThread = null;
        }
        pollThread = new PollThread();
        pollThread.start();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // The loop checks this flag only before sleeping, so a thread already in its sleep still
        // makes one more query and posts it after the screen is paused.
        running = false;
    }

    /**
     * Handles the results posted by the submit and poll threads.
     */
    void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        // Submit result: the loading dialog shown in onClick is dismissed first, so it goes away
        // on every outcome, including a null or unreadable response.
        case 10001:
            LoadingDialogUtil.dismissLoading();
            if (msg.obj != null)
            {
                try
                {
                    Map result = (Map) msg.obj;
                    if (ResultUtil.hasState(result))
                    {
                        if (ResultUtil.isStateSuccess(result))
                        {
                            if (ResultUtil.hasMsg(result))
                                showToast(result.get("MSG").toString());
                            // On success the input is emptied and polling restarts with a new
                            // thread, so the conversation is queried again after the submit.
                            contentEdit.setText("");
                            hideKeyboard();
                            if (pollThread != null) {
                                pollThread.interrupt();
                                pollThread = null;
                            }
                            pollThread = new PollThread();
                            pollThread.start();
                        }
                        else
                        {
                            ResultUtil.log("AtyMineFeedback", "提交反馈与建议失败" + result, 902);
                            // With a server message, responseHandler handles the error and gets a
                            // listener that can repeat the submit.
                            if (ResultUtil.hasMsg(result))
                                responseHandler.handleError(new SubmitRetryListener(this), this, result);
                            else
                            {
                                ResultUtil.log("AtyMineFeedback", "提交反馈与建议失败" + result, 902);
                                showToast("提交反馈与建议失败");
                            }
                        }
                    }
                    else
                    {
                        ResultUtil.log("AtyMineFeedback", "提交反馈与建议发生异常" + result, 902);
                        showToast("提交反馈与建议,解析发生异常");
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    ResultUtil.log("AtyMineFeedback", "提交反馈与建议，解析发生异常" + e.getMessage(), 902);
                    showToast("提交反馈与建议失败");
                }
            }
            else
            {
                ResultUtil.log("AtyMineFeedback", "提交反馈与建议失败", 902);
                showToast("提交反馈与建议失败");
            }
            break;
        // List result: each success replaces the whole conversation rather than appending to it,
        // so repeated polls never duplicate entries.
        case 10002:
            if (msg.obj != null)
            {
                try
                {
                    Map result = (Map) msg.obj;
                    if (ResultUtil.hasState(result))
                    {
                        if (ResultUtil.isStateSuccess(result))
                        {
                            // The list is cleared first, so if DATAS is missing or not a list, the
                            // catch below logs it, tells the adapter, and the list stays empty.
                            messages.clear();
                            messages.addAll((List) result.get("DATAS"));
                            // The list shows entries in the reverse of DATAS order; with DATAS [a,
                            // b, c] it shows c, b, a, and the selection on index 2 lands on a, the
                            // first DATAS entry.
                            Collections.reverse(messages);
                            adapter.notifyDataSetChanged();
                            conversationList.setSelection(messages.size() - 1);
                        }
                        else
                        {
                            ResultUtil.log("AtyMineFeedback", "获取反馈与建议列表失败" + result, 902);
                            // With a server message, responseHandler handles the error and gets a
                            // listener that can repeat the list request.
                            if (ResultUtil.hasMsg(result))
                                responseHandler.handleError(new ListRetryListener(this), this, result);
                            else
                            {
                                ResultUtil.log("AtyMineFeedback", "获取反馈与建议列表失败" + result, 902);
                                showToast("获取反馈与建议列表失败");
                            }
                        }
                    }
                    else
                        ResultUtil.log("AtyMineFeedback", "获取反馈与建议列表发生异常" + result, 902);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    ResultUtil.log("AtyMineFeedback", "获取反馈与建议列表发生异常" + e.getMessage(), 902);
                    adapter.notifyDataSetChanged();
                }
            }
            else
                ResultUtil.log("AtyMineFeedback", "获取反馈与建议列表失败", 902);
            break;
        default:
            break;
        }
    }
    
    /**
     * 提交反馈线程
     */
    public final class SubmitThread extends Thread{
        public SubmitThread(){}
        
        @Override
        public final void run()
        {
            // The message is obtained before the request and always sent after it, so the 10001
            // branch runs even when the call throws.
            Message msg = uiHandler.obtainMessage(10001);
            Map response = new HashMap();
            AccountApi accountApi = new AccountApi();
            Map<String, String> data = new HashMap();
            // TYPE is fixed at "0"; CONTENT is the trimmed input, read from the EditText on this
            // worker thread when it runs.
            data.put("TYPE", "0");
            data.put("CONTENT", contentEdit.getText().toString().trim());
            try {
                response = accountApi.sendFeedback(data);
                // A null response becomes an empty map, so handleMessage gets a non-null obj and
                // reaches its state check instead of its null branch.
                if (response == null) response = new HashMap();
                if (response.size() == 0)
                    ResultUtil.log("AtyMineFeedback","反馈意见给小云解惑" + response,902);
            }
            catch (Exception e){
                e.printStackTrace();
            }
            msg.obj = response;
            msg.sendToTarget();
        }
    }

    /**
     * Polls the feedback conversation every 5 seconds while the screen is shown.
     */
    public final class PollThread extends Thread
    {
        @Override
        public final void run()
        {
            while (running)
            {
                // Each round builds a fresh message, because an Android Message can be sent only
                // once.
                Message msg = uiHandler.obtainMessage(10002);
                Map response = new HashMap();
                AccountApi accountApi = new AccountApi();
                // The list query is sent with an empty parameter map.
                Map<String, String> data = new HashMap();
                try
                {
                    // Only a round that starts with refreshNow true skips the wait; every later
                    // round sleeps 5 seconds first, so rounds are about 5 seconds plus the request
                    // time apart.
                    if (!refreshNow)
                        Thread.sleep(5000L);
                    refreshNow = false;
                    response = accountApi.queryFeedback(data);
                    if (response == null)
                        response = new HashMap();
                    if (response.size() == 0)
                        ResultUtil.log("AtyMineFeedback","查询小云解惑" + response,902);
                }
                catch (InterruptedException e)
                {
                    // replaced by a newer poll thread
                    return;
                }
                catch (Exception e)
                {
                    // Other failures are printed and the loop goes on, posting whatever response
                    // holds, which is the empty map if the query threw.
                    e.printStackTrace();
                }
                msg.obj = response;
                msg.sendToTarget();
            }
        }
    }

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.ibtnBack:
			onBackPressed();
			break;
		case R.id.btnSubmitFeedback:
			// Blank or whitespace-only input, such as three spaces, trims to empty and only shows
			// a toast; otherwise the loading dialog stays until handleMessage gets 10001.
			if (!"".equals(contentEdit.getText().toString().trim())) {
				LoadingDialogUtil.showLoading(this);
				if (submitThread != null)
				{
					submitThread.interrupt();
                    submitThread = null;
				}
				submitThread = new SubmitThread();
				submitThread.start();
			} else {
				showToast("请输入反馈内容");
			}
		default:
			break;
		}
	}

}
