/*
 * Shows two switchable panes. The area pane holds a main list with a sub list that slides in
 * beside it, and the trade pane holds a single list. Each time the view is created, the fragment
 * loads the top-level areas and the trades on background tasks. Choosing a main area calls
 * loadSubAreas, which loads that area's children into the sub list, or opens the area's results
 * when it has none. The host context and the starting pane are kept in static fields set by
 * newInstance, so newInstance must run before the view is created. Every list is filled in place
 * and then its adapter is notified.
 */
package com.quarilia.bgclouds.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.ui.adapter.AppsClassifyAdapter;
import com.quarilia.bgclouds.user.BusinessApi;
import com.quarilia.bgclouds.util.AppUtil;
import com.quarilia.bgclouds.util.LoadingDialogUtil;
import com.quarilia.bgclouds.util.MapUtil;
import com.quarilia.bgclouds.util.ScreenInfo;
import com.quarilia.bgclouds.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WdtAppsClassifyFragment
  extends Fragment
{
  /**
   * These are adapter item types, not pane modes. Pane selection uses classifyMode, where 0 is the
   * area pane and 1 is the trade pane.
   */
  public static int MAIN_TYPE = 0;
  public static int SUB_TYPE = 1;
  public static int TRADE_TYPE = 2;
  /**
   * Static, so every instance shares it, and the latest newInstance call decides the starting pane
   * for any view created afterwards.
   */
  private static int classifyMode;
  /**
   * Cast to Activity when the adapters are built, so newInstance must be given an Activity.
   */
  static Context appContext;
  Button areaButton;
  RelativeLayout areaLayout;
  private ListView areaMainList;
  private AreaLoadTask areaTask;
  private BusinessApi dataService;
  private AppsClassifyAdapter mainAdapter;
  List mainItems;
  private LinearLayout subLayout;
  private ListView subList;
  private AppsClassifyAdapter subAdapter;
  List subItems;
  /**
   * Position in mainItems of the area whose sub-areas are loading. It is read back when that load
   * returns no sub-areas.
   */
  int selectedArea;
  LinearLayout tradeLayout;
  private TradeLoadTask tradeTask;
  Button tradeButton;
  private ListView tradeList;
  private AppsClassifyAdapter tradeAdapter;
  List tradeItems;
  View.OnClickListener switchClickListener = new AppsClassifyClickListener(this);

  AdapterView.OnItemClickListener mainItemClickListener = new AppsClassifyAreaItemListener(this);

  AdapterView.OnItemClickListener subItemClickListener = new AppsClassifySubAreaItemListener(this);
  AdapterView.OnItemClickListener tradeItemClickListener = new AppsClassifyTradeItemListener(this);

  /**
   * Sets only the shared static fields. The fragment itself gets no arguments bundle.
   */
  public static WdtAppsClassifyFragment newInstance(Context context, int type)
  {
    WdtAppsClassifyFragment fragment = new WdtAppsClassifyFragment();
    appContext = context;
    classifyMode = type;
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.dataService = new BusinessApi();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.apps_classify_layout, container, false);

    this.areaButton = ((Button)view.findViewById(R.id.apps_classify_area_bt));
    this.tradeButton = ((Button)view.findViewById(R.id.apps_classify_trade_bt));
    this.areaButton.setOnClickListener(this.switchClickListener);
    this.tradeButton.setOnClickListener(this.switchClickListener);

    this.areaLayout = ((RelativeLayout)view.findViewById(R.id.apps_classify_area_layout));
    this.areaMainList = ((ListView)view.findViewById(R.id.apps_classify_area_main_lv));
    this.subLayout = ((LinearLayout)view.findViewById(R.id.apps_classify_area_sub_layout));
    this.subList = ((ListView)view.findViewById(R.id.apps_classify_area_sub_lv));

    this.areaMainList.setOnItemClickListener(this.mainItemClickListener);
    this.subList.setOnItemClickListener(this.subItemClickListener);

    this.tradeLayout = ((LinearLayout)view.findViewById(R.id.apps_classify_trade_layout));
    this.tradeList = ((ListView)view.findViewById(R.id.apps_classify_trade_lv));
    this.tradeList.setOnItemClickListener(this.tradeItemClickListener);

    // The adapters keep these exact list objects, so the tasks must clear and refill them rather
    // than assign new lists.
    this.mainItems = new ArrayList();
    this.subItems = new ArrayList();
    this.tradeItems = new ArrayList();

    this.mainAdapter = new AppsClassifyAdapter((Activity)appContext, this.mainItems, MAIN_TYPE);
    this.subAdapter = new AppsClassifyAdapter((Activity)appContext, this.subItems, SUB_TYPE);
    this.tradeAdapter = new AppsClassifyAdapter((Activity)appContext, this.tradeItems, TRADE_TYPE);

    this.areaMainList.setAdapter(this.mainAdapter);
    this.subList.setAdapter(this.subAdapter);
    this.tradeList.setAdapter(this.tradeAdapter);

    // A negative mode falls back to the area pane. A mode above 1 touches neither layout, so both
    // keep their inflated visibility and both buttons stay enabled.
    if (classifyMode < 0) {
      classifyMode = 0;
    }
    if (classifyMode >= 0) {
      if (classifyMode == 0) {
        // The button of the pane already shown is disabled.
        this.areaLayout.setVisibility(View.VISIBLE);
        this.tradeLayout.setVisibility(View.GONE);
        this.areaButton.setEnabled(false);
      } else if (classifyMode == 1) {
        this.areaLayout.setVisibility(View.GONE);
        this.tradeLayout.setVisibility(View.VISIBLE);
        this.tradeButton.setEnabled(false);
      }
    }

    // An AsyncTask can execute only once. A pending task is started, a running one is left alone
    // with a log line, and a finished one is replaced so that the data reloads on every view
    // creation.
    if (this.areaTask == null) this.areaTask = new AreaLoadTask();
    if (this.areaTask.getStatus() == AsyncTask.Status.PENDING) {
      // The empty area code tells onPostExecute that this is the top-level area list.
      this.areaTask.execute(new String[] { "" });
    } else if (this.areaTask.getStatus() == AsyncTask.Status.RUNNING) {
      AppUtil.log("WdtAppsClassifyFragment", "正在更新数据......", 901);
    } else if (this.areaTask.getStatus() == AsyncTask.Status.FINISHED) {
      this.areaTask = new AreaLoadTask();
      this.areaTask.execute(new String[] { "" });
    }

    if (this.tradeTask == null) this.tradeTask = new TradeLoadTask();
    if (this.tradeTask.getStatus() == AsyncTask.Status.PENDING) {
      // The trade query takes no parameters, so an empty array is passed.
      this.tradeTask.execute(new Integer[0]);
    } else if (this.tradeTask.getStatus() == AsyncTask.Status.RUNNING) {
      AppUtil.log("WdtAppsClassifyFragment", "正在更新数据......", 901);
    } else if (this.tradeTask.getStatus() == AsyncTask.Status.FINISHED) {
      this.tradeTask = new TradeLoadTask();
      this.tradeTask.execute(new Integer[0]);
    }

    return view;
  }

  /**
   * Loads the sub-areas of the main list's area at position into the sub list.
   */
  final void loadSubAreas(int position) {
    this.selectedArea = position;
    // Each item is a map whose "ID" entry is the area code. For example, position 2 sends
    // mainItems.get(2).get("ID") to a fresh task, because the shared areaTask may already have
    // run.
    new AreaLoadTask().execute(new String[] { (String)((Map)this.mainItems.get(position)).get("ID") });
  }

  /**
   * Serves both the top-level and the sub-area loads. The areaCode value set during the background
   * query decides which list receives the result.
   */
  private final class AreaLoadTask extends AsyncTask<String, Integer, Map> {
    private String areaCode;

    private AreaLoadTask() {
    }

    @Override
    protected final void onPreExecute() {
      LoadingDialogUtil.showLoading(WdtAppsClassifyFragment.this.getActivity());
    }

    @Override
    protected final Map doInBackground(String[] params)
    {
      return queryAreas(params);
    }

    @Override
    protected final void onPostExecute(Map result)
    {
      LoadingDialogUtil.dismissLoading();
      // Success needs a non-empty map whose "STATE" value prints as "0", so both a number 0 and
      // the string "0" pass. Any other result only dismisses the loading dialog.
      if (!MapUtil.isEmpty(result) && result.containsKey("STATE")
          && "0".equals(result.get("STATE").toString())) {
        List dataList;
        // an empty area code means the top-level area list was loaded
        if (StringUtils.isEmpty(this.areaCode)) {
          WdtAppsClassifyFragment.this.mainItems.clear();
          // "DATAS" is expected to be a List of item maps.
          dataList = (List)result.get("DATAS");
          WdtAppsClassifyFragment.this.mainItems.addAll(dataList);
          WdtAppsClassifyFragment.this.areaMainList.requestLayout();
          WdtAppsClassifyFragment.this.mainAdapter.notifyDataSetChanged();
        } else if (((List)result.get("DATAS")).isEmpty()) {
          // an area without sub-areas opens its own results
          ((AppsClassifyAreaItemListener)WdtAppsClassifyFragment.this.mainItemClickListener).openResults(WdtAppsClassifyFragment.this.selectedArea);
        } else {
          // The slide-in plays only when the sub pane is not already visible, so picking another
          // area does not replay it.
          if (!WdtAppsClassifyFragment.this.subLayout.isShown()) {
            Animation animation = AnimationUtils.loadAnimation(WdtAppsClassifyFragment.appContext, R.anim.push_left_in);
            animation.setDuration(200L);
            WdtAppsClassifyFragment.this.subLayout.startAnimation(animation);
          }

          RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)WdtAppsClassifyFragment.this.areaMainList.getLayoutParams();
          int screenWidth = ScreenInfo.getInstance(WdtAppsClassifyFragment.this.getActivity().getWindowManager()).getWidth();
          // The main list is narrowed to half the screen width. For example, a 1080-pixel-wide
          // screen gives a 540-pixel list.
          lp.width = screenWidth / 2;
          WdtAppsClassifyFragment.this.areaMainList.setLayoutParams(lp);
          WdtAppsClassifyFragment.this.subLayout.setVisibility(View.VISIBLE);

          WdtAppsClassifyFragment.this.subItems.clear();
          dataList = (List)result.get("DATAS");
          WdtAppsClassifyFragment.this.subItems.addAll(dataList);
          WdtAppsClassifyFragment.this.subList.requestLayout();
          WdtAppsClassifyFragment.this.subAdapter.notifyDataSetChanged();
        }
      }

      super.onPostExecute(result);
    }

    /**
     * Stores the area code before querying so that onPostExecute can read it. Any exception leaves
     * the empty map, which has no "STATE" key, so the lists stay unchanged.
     */
    private Map queryAreas(String[] args) {
      this.areaCode = args[0];
      Map areaMap = new HashMap();
      try
      {
        areaMap = WdtAppsClassifyFragment.this.dataService.queryAreas(this.areaCode);
      } catch (Exception e) {
        e.printStackTrace();
      }
      return areaMap;
    }
  }

  /**
   * Loads the trade list once per start. Unlike area loads, there is no parameter and no branch on
   * the result's contents.
   */
  private final class TradeLoadTask extends AsyncTask<Integer, Integer, Map> {
    private TradeLoadTask() {
    }

    @Override
    protected final void onPreExecute() {
      LoadingDialogUtil.showLoading(WdtAppsClassifyFragment.this.getActivity());
    }

    @Override
    protected final Map doInBackground(Integer[] params)
    {
      return queryTrades();
    }

    @Override
    protected final void onPostExecute(Map result)
    {
      LoadingDialogUtil.dismissLoading();
      if (!MapUtil.isEmpty(result) && result.containsKey("STATE")
          && "0".equals(result.get("STATE").toString())) {
        WdtAppsClassifyFragment.this.tradeItems.clear();
        List dataList = (List)result.get("DATAS");
        WdtAppsClassifyFragment.this.tradeItems.addAll(dataList);
        WdtAppsClassifyFragment.this.tradeList.requestLayout();
        WdtAppsClassifyFragment.this.tradeAdapter.notifyDataSetChanged();
      }

      super.onPostExecute(result);
    }

    private Map queryTrades() {
      Map tradeMap = new HashMap();
      try {
        // An exception leaves the empty map, which has no "STATE" key, so the trade list is left
        // as it was.
        tradeMap = WdtAppsClassifyFragment.this.dataService.queryTrades();
      } catch (Exception e) {
        e.printStackTrace();
      }
      return tradeMap;
    }
  }
}
