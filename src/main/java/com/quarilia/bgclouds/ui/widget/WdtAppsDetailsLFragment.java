/*
 * Builds one tab of an app details screen as a ListView. Its headers are a placeholder followed by
 * a content view holding a horizontal screenshot strip and text fields. bindDetails fills that
 * content from a map of string values. Scroll events are forwarded to the inherited
 * scrollTabHolder along with this tab's position, which is taken from the arguments set by
 * getInstance.
 */
package com.quarilia.bgclouds.ui.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quarilia.bgclouds.BGCloudsApp;
import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.util.ScreenInfo;
import com.a.a.a_2;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class WdtAppsDetailsLFragment extends WdtScrollTabHolderFragment  implements AbsListView.OnScrollListener{

	private ListView detailsList;
	
	private ArrayList items;

	private int position;
	
	/**
	 * Every call creates a new fragment, so each details screen binds into its own tabs.
	 */
	public static WdtAppsDetailsLFragment getInstance(int position) {
			WdtAppsDetailsLFragment instance = new WdtAppsDetailsLFragment();
			Bundle args = new Bundle();
			args.putInt("position", position);
			instance.setArguments(args);
			return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the arguments written by getInstance, so the fragment must be created through it.
		// The value is the tab index passed along with scroll events.
		this.position = getArguments().getInt("position");

		items = new ArrayList();
		imageLoader = new a_2(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Binds the ListView and the text views that bindDetails writes, so bindDetails must only
		// run after this method.
		View view = inflater.inflate(R.layout.apps_details_fragment, null);

		detailsList = (ListView) view.findViewById(R.id.listView);
		View headerView = inflater.inflate(R.layout.apps_details_header_placeholder, detailsList, false);
		// Headers are added here, before setAdapter runs in onActivityCreated, because older
		// ListView versions reject headers added after an adapter is set.
		detailsList.addHeaderView(headerView); // 添加ListView头部View, 作为占位
		
		View contentView = inflater.inflate(R.layout.apps_details_fragment_content_l, detailsList, false);
		screenshotsLayout = (LinearLayout) contentView.findViewById(R.id.apps_details_printscreens_layout);
		screenshotsScroll = (HorizontalScrollView) contentView.findViewById(R.id.apps_details_printscreens_hsv);
		
		// touchListener is a field initializer, so it is already set when this runs, even though
		// it is declared further down.
		screenshotsScroll.setOnTouchListener(touchListener);
		detailsList.addHeaderView(contentView); // 添加详情View
		
		typeView = (TextView) contentView.findViewById(R.id.apps_details_type_tv);
		versionView = (TextView) contentView.findViewById(R.id.apps_details_version_tv);
		timeView = (TextView) contentView.findViewById(R.id.apps_details_time_tv);
		descView = (TextView) contentView.findViewById(R.id.apps_details_desc_tv);
		updateView = (TextView) contentView.findViewById(R.id.apps_details_update_tv);
		return view;
	}
	
	private a_2 imageLoader;
	private LinearLayout screenshotsLayout;
	private HorizontalScrollView screenshotsScroll;
	private LinearLayout.LayoutParams screenshotParams;
	private JSONArray screenshotUrls;
	// 详情
	private TextView typeView;
	private TextView versionView;
	private TextView timeView;
	private TextView descView;
	private TextView updateView;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		detailsList.setOnScrollListener(this);
		// The adapter wraps the list created in onCreate. An adapter must be set for the header
		// views to be displayed.
		detailsList.setAdapter(new ArrayAdapter(getActivity(), R.layout.list_item, android.R.id.text1, items));
	}

	public final void bindDetails(Map content) {
		// Clears the previous screenshots so that binding again does not pile up images.
		screenshotsLayout.removeAllViews();
		int screenWidth = ScreenInfo.getInstance(getActivity().getWindowManager()).getWidth();
		// Each screenshot is half the screen wide and 1.77 times that tall. For example, a width
		// of 1080 gives 540 by 955, because 540 × 1.77 = 955.8 is truncated. The margins are raw
		// pixels.
		screenshotParams = new LinearLayout.LayoutParams(screenWidth / 2, (int) ((screenWidth / 2) * 1.77));
		screenshotParams.leftMargin = 10;
		screenshotParams.rightMargin = 10;
		screenshotParams.topMargin = 20;
		screenshotParams.bottomMargin = 20;
		
		// "PRINT_SCREENS" holds a JSON array of URL strings. An empty value or unparsable JSON
		// leaves the field as it was.
		String printSs = (String) content.get("PRINT_SCREENS");
		if (printSs != null && !printSs.equals(""))
			try {
				screenshotUrls = new JSONArray(printSs);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
		if (screenshotUrls != null && screenshotUrls.length() > 0) {
			for (int i=0; i<screenshotUrls.length(); i++) {
				ImageView img = new ImageView(getActivity());
				img.setLayoutParams(screenshotParams);
				img.setScaleType(ImageView.ScaleType.FIT_XY);
				
				String url = null;
				try {
					url = screenshotUrls.getString(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// relative paths are resolved against the app's base URL
				if (url.contains("://"))
					imageLoader.a(img, url);
				else
					imageLoader.a(img, BGCloudsApp.apiConfig.getServerUrl()+url);
				// A URL containing "://" is passed to imageLoader.a as it is. Any other URL is
				// appended directly to the server URL before the call.
				screenshotsLayout.addView(img);
			}
		}
		
		// "TYPE" holds a JSON array whose elements are joined for display.
		typeView.setText(WdtAppsDetailsLFragment.joinTypes((String) content.get("TYPE")));
		versionView.setText((String) content.get("VERSION"));
		timeView.setText((String) content.get("TIME"));
		descView.setText((String) content.get("DESC"));
	}
	
	/**
	 * Each element is followed by two spaces, so ["A","B"] becomes "A  B  ". A null input, an
	 * empty input or malformed JSON gives an empty string.
	 */
	private static String joinTypes(String jsonTypes) {
		String types = "";
		if (jsonTypes != null && !jsonTypes.equals("")) {
			JSONArray jsonArray = null;
			StringBuilder builder=new StringBuilder();
			try {
				jsonArray = new JSONArray(jsonTypes);
				if (jsonArray.length() > 0) {
					for (int i=0; i<jsonArray.length(); i++){
						builder.append(jsonArray.get(i)).append("  ");	
					}
				}
			} catch (JSONException e) {
			  e.printStackTrace();
			}  
			types = builder.toString();
		}
		return types;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only the tab position is forwarded. The list arguments are ignored, and nothing is sent
		// until a holder has been assigned.
		if (scrollTabHolder != null)
			scrollTabHolder.onScroll2(view, position);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}

	@Override
	public void onScrollStateChanged2(int scrollY) {
		if(scrollY == 0 && detailsList.getFirstVisiblePosition() > 0){
			
		}
	}
	
	/**
	 * Package-private so that other classes in this package can read and write it.
	 */
	float lastTouchX;
	
	/**
	 * The listener is given this fragment and is attached to the screenshot strip in onCreateView.
	 */
	View.OnTouchListener touchListener = new AppsDetailsTouchListener(this);

}
