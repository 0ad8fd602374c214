/*
 * Tab bar built once, in the constructor, from an array of labels. At most four text tabs,
 * separated by 2-pixel dividers, share a horizontal row by equal weight, and a bottom line sits
 * below the row. Each tab gets a click handler that holds its index and reports to the listener
 * registered through setTabSelectedListener. The handlers read that listener at tap time, so it
 * can be set after construction.
 */
package com.quarilia.bgclouds.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarilia.bgclouds.R;

public final class WdtTabBar extends LinearLayout {
    public void setTabSelectedListener(TabSelectedListener listener) {
        tabListener = listener;
    }

    /**
     * tabs must not be null, and any labels after the fourth are ignored.
     */
    public WdtTabBar(Context context, String[] tabs) {
        super(context, null);
        this.context = context;
        this.tabs = tabs;
        init();
    }

    private void init() {
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        setBackgroundColor(context.getResources().getColor(R.color.white));
        // The tab row sits above the bottom line.
        setOrientation(LinearLayout.VERTICAL);
        LinearLayout layout = new LinearLayout(context);
        // The tabs sit side by side.
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Example: six labels give a length of 4, so there are four tabs of weight 1 over a weight
        // sum of 4, with three dividers between them.
        int length = tabs.length > 4 ? 4 : tabs.length;
        layout.setWeightSum(length);
        for (int i = 0; i < length; i++) {
            TextView tab = new TextView(context);
            // The params field is reassigned with a fresh object for each child before it is
            // applied, so no two views share one params instance.
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.height = (int) context.getResources().getDimension(R.dimen.sticky_height);
            params.weight = 1;
            tab.setTextSize(18);
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(context.getResources().getColor(R.color.iforitemintroduction));
            tab.setLayoutParams(params);
            tab.setText(tabs[i]);
            tab.setOnClickListener(new WdtTabClickListener(this, i));
            layout.addView(tab);
            // Dividers are added only between tabs, so n tabs get n minus 1 dividers.
            if (i != length - 1) {
                ImageView image = new ImageView(context);
                // The width is then overridden by a fixed 2 pixels.
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                params.width = 2;
                image.setBackgroundResource(R.drawable.top_line);
                image.setLayoutParams(params);
                layout.addView(image);
            }
        }
        addView(layout);
        ImageView line = new ImageView(context);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        line.setBackgroundResource(R.drawable.line);
        line.setLayoutParams(params);
        addView(line);
    }
    
    private LayoutParams params = null;
    /**
     * Package-visible so each tab's click handler can read it at tap time. While it is null, taps
     * do nothing.
     */
    TabSelectedListener tabListener;
    private Context context = null;
    private String[] tabs = null;

    public interface TabSelectedListener {
        void onTabSelected(int position);
    }
}
