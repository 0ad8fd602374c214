/*
 * Binds push messages to rows with an id, a title, the content and a time, reusing rows through
 * the holder kept as the view tag. The time cell shows only the clock part for messages updated
 * today and only the date for older ones, judged against the device's current date.
 */
package com.quarilia.bgclouds.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.bgclouds.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 用于消息推送
 * 
 *
 */
public final class PushAdapter extends MapListAdapter {
    public PushAdapter(Activity activity, List items) {
        super(activity, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Map map = (Map) items.get(position);
        PushHolder holder = null;
        if (convertView == null) {
            holder = new PushHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.item_push, null);
            holder.msgIdText = (TextView) convertView.findViewById(R.id.push_msg_id);
            holder.contentText = (TextView) convertView.findViewById(R.id.push_content);
            holder.timeText = (TextView) convertView.findViewById(R.id.push_time);
            holder.titleText = (TextView) convertView.findViewById(R.id.push_title);
            convertView.setTag(holder);
        } else {
            holder = (PushHolder) convertView.getTag();
        }
        // The ID is shown after an "ID:" prefix.
        holder.msgIdText.setText("ID:" + (String) map.get("ID"));
        holder.titleText.setText((String) map.get("TITLE"));
        holder.contentText.setText((String) map.get("CONTENT"));
        // A missing value, or one of 18 characters or fewer, shows the unknown-time label.
        if (map.get("UPDATE_TIME") != null && ((String) map.get("UPDATE_TIME")).length() > 18) {
            // The slicing expects a yyyy-MM-dd date, one separator character, then the time: the
            // first ten characters are the date, and everything from index 11 on is the time.
            String date = ((String) map.get("UPDATE_TIME")).substring(0, 10);
            String time = ((String) map.get("UPDATE_TIME")).substring(11);
            // Today is formatted in the same yyyy-MM-dd form so it can be compared with the sliced
            // date as a string.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String currentDate = format.format(Calendar.getInstance().getTime());
            if (currentDate.equals(date)) {
                holder.timeText.setText(time);
            } else {
                holder.timeText.setText(date);
            }
        } else {
            holder.timeText.setText("未知");
        }
        return convertView;
    }

    private final class PushHolder {
        TextView msgIdText;
        TextView titleText;
        TextView timeText;
        TextView contentText;
    }
}
