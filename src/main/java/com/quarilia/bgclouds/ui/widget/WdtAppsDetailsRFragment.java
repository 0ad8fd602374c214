/*
 * Shows an app's rating summary and a paged comment list inside one tab of a details screen.
 * bindComments writes the comment count and overall stars, then starts SummaryTask for the
 * per-star breakdown and CommentListTask for the first page. Scrolling to the list bottom loads
 * further pages of 20, each offset by the number of rows already held in comments. Both tasks
 * follow the same AsyncTask rule, since a task object can run only once: a pending task is
 * executed, a running one is left alone, and a finished one is replaced. The header views built in
 * onCreateView must exist before bindComments is called, and the footer text and spinner report
 * the loading, idle and finished states.
 */
package com.quarilia.bgclouds.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.user.BusinessApi;
import com.quarilia.bgclouds.util.AppUtil;
import com.quarilia.bgclouds.util.ResultUtil;
import com.quarilia.bgclouds.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WdtAppsDetailsRFragment extends WdtScrollTabHolderFragment
		implements
			AbsListView.OnScrollListener {
	/**
	 * Set from getActivity in onCreate; used for toasts, and cast to Activity in getView to
	 * inflate rows.
	 */
	private   Context context;
	/**
	 * Tab index from the arguments, handed to the scroll tab holder so it knows which tab
	 * scrolled.
	 */
	private int position;
	/**
	 * Last row of the list; its text and spinner report paging state, and taps go to
	 * WdtAppsDetailsClickListener.
	 */
	View footerView;

	private ListView listView;

	private  TextView commentCountText;//评论总数
	private  TextView totalScoreText;//总分
	private  RatingBar totalScoreBar;//评分条
	private  TextView peopleCountText;//评分人数
	private  ProgressBar score5Bar;//5星进度条
	private  ProgressBar score4Bar;//4星进度条
	private  ProgressBar score3Bar;//3星进度条
	private  ProgressBar score2Bar;//2星进度条
	private  ProgressBar score1Bar;//1星进度条
	private  TextView score5Text;//5星百分比
	private  TextView score4Text;//4星百分比
	private  TextView score3Text;//3星百分比
	private  TextView score2Text;//2星百分比
	private  TextView score1Text;//1星百分比

	private ProgressBar footerProgress;
	private TextView footerText;

	/**
	 * Raw list of comment maps; its size doubles as the server offset for the next page.
	 */
	private List comments;
	private CommentAdapter adapter;

	private SummaryTask summaryTask;
	private CommentListTask commentListTask;

	/**
	 * Stored by bindComments and read by both tasks on their background threads.
	 */
	private String objectId;

	/**
	 * Every call creates a new fragment, so each details screen binds into its own tabs.
	 */
	public static WdtAppsDetailsRFragment getInstance(int position)
	{
			WdtAppsDetailsRFragment instance = new WdtAppsDetailsRFragment();
			Bundle args = new Bundle();
			args.putInt("position", position);
			instance.setArguments(args);

		return instance;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context=getActivity();
		// getArguments is non-null only when the fragment was built through getInstance.
		position = getArguments().getInt("position");

		// Created once here so the adapter and the tasks always share the same list object.
		this.comments=new ArrayList<Map>();
	}

	/**
	 * Must run after onCreateView, because every header field it writes is assigned there.
	 */
	public final void bindComments(Map info,String objId) {
		this.objectId=objId;
		if (info.get("COMMENT_COUNT")!=null){
			// COMMENT_COUNT is cast to String, so a value of "12" shows as "12条".
			commentCountText.setText((String) info.get("COMMENT_COUNT")+"条");
		}else {
			commentCountText.setText("0"+"条");
		}


		// Clearing the list restarts paging, because CommentListTask sends the current list size
		// as START_POS. A page still loading was asked for before the clear, so it is cancelled and
		// loadComments below starts again from the first page.
		if(commentListTask!=null){
			commentListTask.cancel(false);
			commentListTask=null;
		}
		if(comments!=null){
			this.comments.clear();
		}
		// SCORE must be present in info, since toString is called on it directly.
		String score = info.get("SCORE").toString();
		this.totalScoreBar.setMax(10);
		this.totalScoreBar.setStepSize(0.5f);
		// The score is halved onto the bar, so "7" gives 3.5 stars; an empty score gives 0.
		this.totalScoreBar.setRating(StringUtils.isEmpty(score)?0f:Float.parseFloat(score)*0.5f);

		if(summaryTask==null){
			summaryTask =new SummaryTask();
		}
		// A task left running keeps the objectId it read when it started.
		if(summaryTask.getStatus()== AsyncTask.Status.PENDING)
		{   summaryTask.execute();
		}
		else if(summaryTask.getStatus()== AsyncTask.Status.RUNNING)
		{
			AppUtil.log("WdtAppsDetailsRFragment","正在请求评论汇总信息......",901);
		}
		else if(summaryTask.getStatus()== AsyncTask.Status.FINISHED)
		{
             summaryTask =new SummaryTask();
             summaryTask.execute();
		}
		// Runs after the clear so the new request asks for START_POS "0".
		loadComments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Inflated with no parent, so the layout's root layout params are not applied from a
		// container.
		View rootView = inflater.inflate(R.layout.apps_details_fragment, null);
		listView = (ListView) rootView.findViewById(R.id.listView);

		//listview头部占位
		View header = inflater.inflate(R.layout.apps_details_header_placeholder, null);
		// The placeholder is header 0 and the summary content is header 1, which is the row
		// onScrollStateChanged2 positions.
		listView.addHeaderView(header);

		// header now refers to the summary content, so every findViewById below searches that
		// view.
		header = inflater.inflate(R.layout.apps_details_fragment_content_r, null);
		listView.addHeaderView(header);
		
		footerView=LayoutInflater.from(context).inflate(R.layout.listview_bottom,null);
	    
		listView.addFooterView(footerView);
		footerView.setOnClickListener(new WdtAppsDetailsClickListener(this));
		this.footerProgress = (ProgressBar) footerView.findViewById(R.id.loadding_progress);
		this.footerText = (TextView) footerView.findViewById(R.id.loadding_txt);
		this.footerText.setText("加载更多");
		// The footer starts in the idle state until a load begins.
		this.footerProgress.setVisibility(View.GONE);

		commentCountText = (TextView)header.findViewById(R.id.apps_details_comment_count_tv);//评论总条数
		totalScoreText = (TextView)header.findViewById(R.id.apps_details_total_score_tv);//总分
		totalScoreBar = (RatingBar)header.findViewById(R.id.apps_details_total_score_rb);//总分评星
		peopleCountText = (TextView)header.findViewById(R.id.apps_details_people_count_tv);//评价人数
		score5Bar = (ProgressBar)header.findViewById(R.id.apps_details_score5_pb);//5星进度
		score4Bar = (ProgressBar)header.findViewById(R.id.apps_details_score4_pb);//4星进度
		score3Bar = (ProgressBar)header.findViewById(R.id.apps_details_score3_pb);//3星进度
		score2Bar = (ProgressBar)header.findViewById(R.id.apps_details_score2_pb);//2星进度
		score1Bar = (ProgressBar)header.findViewById(R.id.apps_details_score1_pb);//1星进度
		score5Text = (TextView)header.findViewById(R.id.apps_details_score5_tv);//5星百分比
		score4Text = (TextView)header.findViewById(R.id.apps_details_score4_tv);//4星百分比
		score3Text = (TextView)header.findViewById(R.id.apps_details_score3_tv);//3星百分比
		score2Text = (TextView)header.findViewById(R.id.apps_details_score2_tv);//2星百分比
		score1Text = (TextView)header.findViewById(R.id.apps_details_score1_tv);//1星百分比
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView.setOnScrollListener(this);
		// Set after all headers and the footer are added, as older ListView versions require that
		// order.
		adapter=new CommentAdapter();
		listView.setAdapter(adapter);
	}



	@Override
	public final void onScrollStateChanged2(int scrollY) {
		// When the shared scroll is back at zero but this tab is already past its first row, its
		// position is kept as it is.
		if (scrollY == 0
				&& listView.getFirstVisiblePosition() > 0) {
			return;
		}
		// Places row 1, the summary header, scrollY pixels from the top, which lines this tab up
		// with the shared scroll.
		listView.setSelectionFromTop(1 , scrollY);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollTabHolder != null) {
			// Forwards every scroll with this tab's index.
			scrollTabHolder.onScroll2(view, position);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes both headers and the footer, so with 20 comments the count is 23 and
		// this fires when row 22, the footer, is visible and scrolling has stopped.
		if(scrollState== SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount()-1 ){
			// loadComments sets the same text again unless a task is already running, in which
			// case only this line shows it.
			this.footerText.setText("加载更多中...");

			this.footerProgress.setVisibility(View.VISIBLE);
			loadComments();
		}
	}

	/**
	 * Starts the next page request unless one is in flight.
	 */
	final void loadComments()
	{
		if(commentListTask==null){
			commentListTask =new CommentListTask();
		}
		if(commentListTask.getStatus()== AsyncTask.Status.PENDING)
		{   commentListTask.execute();
			this.footerText.setText("加载更多中...");
		 	this.footerProgress.setVisibility(View.VISIBLE);
		}
		else if(commentListTask.getStatus()== AsyncTask.Status.RUNNING)
		{
			AppUtil.log("WdtAppsDetailsRFragment","正在请求评论列表......",901);
		}
		else if(commentListTask.getStatus()== AsyncTask.Status.FINISHED)
		{    this.footerText.setText("加载更多中...");
			this.footerProgress.setVisibility(View.VISIBLE);
             // A finished task cannot be executed again, so a new one is created for the next
             // page.
             commentListTask =new CommentListTask();
             commentListTask.execute();
		}
	}
	/**
	 * Positions here exclude the two headers and the footer, because ListView wraps this adapter
	 * and maps them.
	 */
	private final class CommentAdapter extends BaseAdapter {

		@Override
		public final int getCount() {
			return comments.size();
		}

		@Override
		public final Object getItem(int pos) {
			return comments.get(pos);
		}

		@Override
		public final long getItemId(int pos) {
			return pos;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {

			CommentViewHolder holder;
			if (convertView == null) {
				holder = new CommentViewHolder();
				convertView = ((Activity) context).getLayoutInflater().inflate(
						R.layout.apps_details_comment_item, null);
				holder.contentText = (TextView) convertView
						.findViewById(R.id.tvCommentContent);//评论内容
				holder.scoreBar = (RatingBar) convertView
						.findViewById(R.id.apps_details_comment_score_rb);//评论者的得分
				holder.nameText = (TextView) convertView
						.findViewById(R.id.apps_details_comment_name_tv);//评论者的名字
				holder.timeText = (TextView) convertView
						.findViewById(R.id.apps_details_comment_time_tv);//评论时间
				convertView.setTag(holder);
			} else {
				holder = (CommentViewHolder) convertView.getTag();
			}

			// Guards the lookups below against a list cleared by bindComments.
			if (comments.size() > 0) {
				holder.contentText.setText((CharSequence) ((Map) comments.get(position)).get("CONTENT"));//评论内容
				String score = (String) ((Map) comments.get(position)).get("SCORE");
				holder.scoreBar.setMax(10);
				holder.scoreBar.setStepSize(0.5f);
				// A score of "9" gives 4.5 stars; an empty score gives 0.
				holder.scoreBar.setRating(StringUtils.isEmpty(score)?0f:Float.parseFloat(score) * 0.5f);
				holder.nameText.setText((CharSequence) ((Map) comments.get(position)).get("USER_NAME"));//评论人
				holder.timeText.setText((CharSequence) ((Map) comments.get(position)).get("CREATE_TIME"));//评论时间
			}

			return convertView;
		}

		final class CommentViewHolder {
			TextView contentText;
			RatingBar scoreBar;
			TextView nameText;
			TextView timeText;
		}
	}
	/**
	 * Requests one page of comments for objectId and appends it to comments.
	 */
	private final class CommentListTask extends AsyncTask {
		@Override
		protected final Object doInBackground(Object... params) {
            Map data= new HashMap<String,String>();
			BusinessApi api = new BusinessApi();

			Map param= new HashMap<String,String>();
			param.put("OBJ_ID",objectId);
			// Read on the background thread; with 40 rows already loaded this sends START_POS "40"
			// and COUNT "20".
			param.put("START_POS",comments.size()+"");
			param.put("COUNT","20");
			data=api.queryAppComments(param);

			return data;
		}
		@Override
		protected final void onPostExecute(Object result) {
			Map data = (Map) result;
			// A null result or one with no state just returns the footer to idle, with no message.
			if(data!=null  && ResultUtil.hasState(data)) {
				if (ResultUtil.isStateSuccess(data)) {

					if(ResultUtil.hasDatas(data))
					{
						// Appends rather than replaces, which keeps the list size equal to the
						// next START_POS.
						comments.addAll((List)data.get("DATAS"));
						adapter.notifyDataSetChanged();
						footerText.setText("加载更多");
						footerProgress.setVisibility(View.GONE);
                     }else{
						if(ResultUtil.hasMsg(data))
						   Toast.makeText(context, data.get("MSG").toString(), Toast.LENGTH_LONG).show();
						// A successful reply with no rows marks the end of the list.
						footerText.setText("加载完毕");
						footerProgress.setVisibility(View.GONE);
					}

				} else {
					if(ResultUtil.hasMsg(data))
					  Toast.makeText(context, data.get("MSG").toString(), Toast.LENGTH_LONG).show();
					else
					  Toast.makeText(context, "请求评论列表失败", Toast.LENGTH_LONG).show();
					// On failure the footer goes back to idle so another scroll to the bottom can
					// retry.
					footerText.setText("加载更多");
					footerProgress.setVisibility(View.GONE);
				}
			}else{
				footerText.setText("加载更多");
				footerProgress.setVisibility(View.GONE);
			}
			super.onPostExecute(data);
		}
	}
	/**
	 * Fetches the star breakdown and totals for objectId and fills the summary header.
	 */
	private final class SummaryTask extends AsyncTask {
		@Override
		protected final Object doInBackground(Object... params) {
			Map data= new HashMap<String,String>();
			BusinessApi api = new BusinessApi();
			
			data=api.queryAppScore(objectId);
			
			return data;
		}
		@Override
		protected final void onPostExecute(Object result) {
			Map data = (Map) result;
			if(data!=null  && ResultUtil.hasState(data)) {
				if (ResultUtil.isStateSuccess(data)) {
				    //填充汇总信息
					totalScoreText.setText(data.get("TOTAL_SCORE").toString());
					peopleCountText.setText(data.get("COMMENT_COUNT").toString()+"人");
					// Each SCOREn value is used both as bar progress and as a percent label, so
					// "40" sets progress 40 and shows "40%"; every key must be present and hold an
					// integer.
					score5Bar.setProgress(Integer.valueOf(data.get("SCORE5").toString()));
					score4Bar.setProgress(Integer.valueOf(data.get("SCORE4").toString()));
					score3Bar.setProgress(Integer.valueOf(data.get("SCORE3").toString()));
					score2Bar.setProgress(Integer.valueOf(data.get("SCORE2").toString()));
					score1Bar.setProgress(Integer.valueOf(data.get("SCORE1").toString()));
					score5Text.setText(data.get("SCORE5").toString()+"%");
					score4Text.setText(data.get("SCORE4").toString()+"%");
					score3Text.setText(data.get("SCORE3").toString()+"%");
					score2Text.setText(data.get("SCORE2").toString()+"%");
					score1Text.setText(data.get("SCORE1").toString()+"%");
				} else {
					// A null result or one with no state leaves the summary unchanged without a
					// message.
					if(ResultUtil.hasMsg(data))
					   Toast.makeText(context, data.get("MSG").toString(), Toast.LENGTH_LONG).show();
					else
					   Toast.makeText(context, "请求评论汇总信息失败", Toast.LENGTH_LONG).show();	
				}
			}
			super.onPostExecute(data);
		}
	}
}
