/*
 * Builds a bottom menu bar from a list of menu items, so setItems must run before build. build
 * inflates the menu layout and adds one inflated button per item to the button group. Each button
 * gets the item's title, text colour, icon and background, plus a click listener keyed by the
 * title. All buttons share one layout-params object whose width is the screen width divided evenly
 * among the items, and the whole layout is then given a fixed height.
 */
package com.quarilia.bgclouds.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarilia.bgclouds.BGCloudsApp;
import com.quarilia.bgclouds.R;

import java.util.List;

/**
 * Bottom按钮底部栏.<br>
 * 菜单栏
 */
public final class WdtBottomMenu extends LinearLayout {
    public WdtBottomMenu(Context context) {
        super(context);
    }

    /**
     * 生成底部菜单
     */
    public void build() {
        inflater = LayoutInflater.from(this.getContext());
        menuView = inflater.inflate(R.layout.wdt_menu_layout, null);
        addView(menuView);
        // findViewById searches this view's children, so it finds the button group only because
        // the menu layout was added on the line above.
        LinearLayout menuLayout = (LinearLayout) findViewById(R.id.bottom_menu_button_group_id);
        LinearLayout.LayoutParams buttonLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (items != null && items.size() > 0) {
            // Example: a 1080-pixel-wide screen with four items gives each button a width of 270;
            // with a null or empty list no buttons are added.
            buttonLayout.width = BGCloudsApp.screenInfo.getWidth() / items.size();
            for (int i = 0; i < items.size(); i++) {
                WdtMenuItem item = items.get(i);
                View child = inflater.inflate(R.layout.wdt_menu_item, null);
                TextView textView = (TextView) child.findViewById(R.id.bottom_menu_template_text_id);
                textView.setText(item.getTitle());
                textView.setTextColor(item.getTextColor());
                ImageView iconView = (ImageView) child.findViewById(R.id.bottom_menu_template_img_id);
                iconView.setImageResource(item.getIcon());
                String title = item.getTitle();
                menuLayout.addView(child);
                // The listener holds the title rather than the index, so navigation works only
                // when the title equals one of the string resources the listener compares against.
                child.setOnClickListener(new WdtBottomMenuClickListener(this, title));
                LinearLayout menuButton = (LinearLayout) child.findViewById(R.id.bottom_menu_template_button_id);
                menuButton.setBackgroundResource(item.getBackgroundRes());
                menuButton.setLayoutParams(buttonLayout);
            }
        }
        // 为整体布局
        View layoutView = this.getChildAt(0);
        // Child 0 is the inflated menu layout when build runs on a fresh instance, because that
        // layout is the first view added.
        ViewGroup.LayoutParams layoutParams = layoutView.getLayoutParams();
        // Example: a screen height of 1920 and a bar height of 75 give a layout height of 1845.
        layoutParams.height = BGCloudsApp.screenInfo.getHeight() - menuHeightOffset;
        layoutView.setLayoutParams(layoutParams);
    }

    /**
     * Set the items.
     * @param list 
     */
    public void setItems(List<WdtMenuItem> list) {
        items = list;
    }

    /**
     * Menu height offset.
     */
    public final static int menuHeightOffset = BGCloudsApp.screenInfo.getBarHeight();
    /** Inflater to init the Layout View. */
    private LayoutInflater inflater;
    /** Menu View. */
    private View menuView;
    /** Current Menu items. */
    private List<WdtMenuItem> items;
}
