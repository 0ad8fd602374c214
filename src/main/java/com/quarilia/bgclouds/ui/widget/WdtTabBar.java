package com.quarilia.bgclouds.ui.widget;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarilia.bgclouds.R;

/**
 * Vertical bar: a row of at most four equally weighted text tabs with dividers, and a line below.
 */
public final class WdtTabBar extends LinearLayout {
    public void setTabSelectedListener(TabSelectedListener listener) {
        tabListener = listener;
    }

    public WdtTabBar(Context context2, String[] atabs) {
        super((Context) context2, null);
        context = context2;
        tabs = atabs;
        init();
    }

    private void init() {
        // -1 is MATCH_PARENT for both width and height.
        setLayoutParams(new AbsListView.LayoutParams(-1, -1));
        setBackgroundColor(context.getResources().getColor(R.color.white));
        // 1 is VERTICAL, so the tab row sits above the bottom line.
        setOrientation(1);
        LinearLayout layout = new LinearLayout(context);
        // 0 is HORIZONTAL, so the tabs sit side by side.
        layout.setOrientation(0);
        layout.setLayoutParams(new LayoutParams(-1, -1));
        // Only the first four labels are shown; six labels give four tabs and a weight sum of 4.
        int length = tabs.length > 4 ? 4 : tabs.length;
        layout.setWeightSum((float) length);
        for (int i = 0; i < length; i++) {
            TextView tab = new TextView(context);
            params = new LayoutParams(-1, -1);
            params.height = (int) context.getResources().getDimension(R.dimen.sticky_height);
            params.weight = 1;
            tab.setTextSize(18);
            // 17 is Gravity.CENTER.
            tab.setGravity(17);
            tab.setTextColor(context.getResources().getColor(R.color.iforitemintroduction));
            tab.setLayoutParams(params);
            tab.setText(tabs[i]);
            tab.setOnClickListener(new WdtTabClickListener(this, i));
            layout.addView(tab);
            // A divider follows every tab but the last, so four tabs get three 2px dividers, which
            // take no weight.
            if (i != length - 1) {
                ImageView image = new ImageView(context);
                // -2 is WRAP_CONTENT, then overridden by a fixed width of 2 pixels.
                params = new LayoutParams(-2, -1);
                params.width = 2;
                image.setBackgroundResource(R.drawable.top_line);
                image.setLayoutParams(params);
                layout.addView(image);
            }
        }
        addView(layout);
        ImageView line = new ImageView(context);
        params = new LayoutParams(-1, -1);
        line.setBackgroundResource(R.drawable.line);
        line.setLayoutParams(params);
        addView(line);
    }
    
    private LayoutParams params = null;
    TabSelectedListener tabListener;
    private Context context = null;
    private String[] tabs = null;

    public interface TabSelectedListener {
        void onTabSelected(int position);
    }
}
