/*
 * Binds feedback messages to rows with an id, a sender name, a time and the content, reusing rows
 * through the holder kept as the view tag. The sender name and the content color come from each
 * entry's TYPE. For the user's own messages, the name is read from the static nickName and
 * loginAccount fields of BGCloudsApp at bind time.
 */
package com.quarilia.bgclouds.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.bgclouds.BGCloudsApp;
import com.quarilia.bgclouds.R;

import java.util.List;
import java.util.Map;

/**
 * 反馈数据适配器
 * 
 *
 */
public final class FeedbackAdapter extends MapListAdapter {
    
    public FeedbackAdapter(
            Activity activity, List items) {
        super(activity, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeedbackHolder holder;
        // The four text views are inflated and looked up only for a new row.
        if (convertView == null) {
            holder = new FeedbackHolder();
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.feedback_item, null);
            holder.idText = (TextView) convertView.findViewById(R.id.id_txt);
            holder.nameText = (TextView) convertView.findViewById(R.id.name_txt);
            holder.timeText = (TextView) convertView.findViewById(R.id.time_txt);
            holder.contentText = (TextView) convertView.findViewById(R.id.content_txt);
            convertView.setTag(holder);
        } else {
            holder = (FeedbackHolder) convertView.getTag();
        }
        // ID is shown as stored, in its own text view of the row.
        holder.idText.setText((CharSequence) ((Map)items.get(position)).get("ID"));
        // TYPE "0" marks the user's own message. For the name, a non-empty nickName comes
        // first, then loginAccount, then the guest label. Any other TYPE, including null, gets a
        // fixed label.
        if("0".equals(((Map)items.get(position)).get("TYPE"))) {
            if(BGCloudsApp.nickName!=null && !"".equals(BGCloudsApp.nickName)) {
                holder.nameText.setText(BGCloudsApp.nickName);
            } else if(BGCloudsApp.loginAccount!=null) {
                holder.nameText.setText(BGCloudsApp.loginAccount);
            } else {
                holder.nameText.setText("游客");
            }
            // Own messages and others get different content colors. Both branches set the color,
            // so a recycled row never keeps the color of its previous entry.
            holder.contentText.setTextColor(activity.getResources().getColor(R.color.normal_color3));
        } else {
            holder.nameText.setText("小云");
            holder.contentText.setTextColor(activity.getResources().getColor(R.color.white_5));
        }
        // TIME and CONTENT are shown as stored, with no formatting.
        holder.timeText.setText((CharSequence) ((Map)items.get(position)).get("TIME"));
        holder.contentText.setText((CharSequence) ((Map)items.get(position)).get("CONTENT"));
        return convertView;
    }
    
    /**
     * Holds the four text views that are found once per inflated row.
     */
    private static final class FeedbackHolder {
        TextView idText;
        TextView nameText;
        TextView timeText;
        TextView contentText;
    }
}
