/*
 * Binds each category map to a one-line row: NAME alone in the sub-category mode, and NAME
 * followed by a colored COUNT in every other mode. Rows are reused through the holder stored as
 * the view tag. Each bind also enables or disables the row by comparing its position with
 * disabledPosition.
 */
package com.quarilia.bgclouds.ui.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.ui.widget.WdtAppsClassifyFragment;

import java.util.List;
import java.util.Map;

/**
 * 应用中心中各个分类的适配器
 * 
 *
 */
public final class AppsClassifyAdapter extends MapListAdapter {
    /**
     * Position of the row shown disabled; -1 matches no row, so every row is enabled.
     */
    private int disabledPosition = -1; // 默认不让一个条目置灰
    /**
     * Compared with WdtAppsClassifyFragment.SUB_TYPE in getView to choose plain or counted text.
     */
    private int mode; // 应用分类类型
    
    public AppsClassifyAdapter(Activity activity, List list, int mode) {
        super(activity, list);
        this.mode = mode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassifyHolder holder;
        // Only a new row is inflated and searched for its TextView; a recycled row brings its
        // holder in its tag.
        if (convertView == null) {
            holder = new ClassifyHolder();
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.apps_classify_listview_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.apps_classify_item_name);
            convertView.setTag(holder);
        } else {
            holder = (ClassifyHolder) convertView.getTag();
        }
        if (mode == WdtAppsClassifyFragment.SUB_TYPE) {
            holder.nameText.setTextSize(16);
            holder.nameText.setText((CharSequence) ((Map)items.get(position)).get("NAME"));
        } else {
            StringBuilder ss=new StringBuilder();
            ForegroundColorSpan countSpan = new ForegroundColorSpan(
                    activity.getResources().getColor(R.color.wathet_blue));  
            ss.append((String) ((Map)items.get(position)).get("NAME")).append(" ( ")
                    .append((String) ((Map)items.get(position)).get("COUNT")).append(" )");
            String text = ss.toString();
            SpannableStringBuilder style=new SpannableStringBuilder(text);  
            // The span starts after NAME plus the three characters of " ( ", so it covers exactly
            // COUNT. For example, NAME "Tools" and COUNT "12" give "Tools ( 12 )", with the span
            // on 8..10, which is the "12".
            style.setSpan(countSpan,
                    3+((String)((Map)items.get(position)).get("NAME")).length(),
                    3+((String)((Map)items.get(position)).get("NAME")).length()+
                    ((String)((Map)items.get(position)).get("COUNT")).length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.nameText.setText(style);
        }
        // Enabled is set in both branches because a recycled row may still hold the state of the
        // position it showed before.
        if(position == disabledPosition) {
            convertView.setEnabled(false);
        } else {
            convertView.setEnabled(true);
        }
        return convertView;
    }
    
    /**
     * 应用中心分类视图的缓存器
     * 
     *
     */
    private static final class ClassifyHolder {
        TextView nameText;  //分类名称
    }
}
