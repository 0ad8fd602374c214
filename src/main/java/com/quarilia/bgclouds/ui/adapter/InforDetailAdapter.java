/*
 * Binds comment entries on the information detail screen, showing the user name, creation time,
 * support count and content of each. Each call inflates a new row and holder. It also gives the
 * praise button a listener bound to that holder, so a click changes only the views of the row it
 * was created with.
 */
package com.quarilia.bgclouds.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quarilia.bgclouds.R;

import java.util.List;
import java.util.Map;

/**
 * 资讯详情的评论view的适配器
 * 
 *
 */
public final class InforDetailAdapter extends MapListAdapter {
    
    public InforDetailAdapter(Activity activity,
            List items) {
        super(activity, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not used; each bind builds a new row.
        InforDetailHolder holder = new InforDetailHolder();
        View vi = activity.getLayoutInflater().inflate(R.layout.infor_details_right_item, null);
        
        holder.idText = (TextView) vi.findViewById(R.id.id_txt);
        holder.titleText = (TextView)vi.findViewById(R.id.title);
        holder.dateText = (TextView)vi.findViewById(R.id.date); 
        holder.numberText = (TextView)vi.findViewById(R.id.number); 
        holder.contentText = (TextView)vi.findViewById(R.id.content);
        holder.praiseButton = (ImageButton)vi.findViewById(R.id.praise); 
        vi.setTag(holder);
        
        // OBJ_ID, USER_NAME, CREATE_TIME, SUPPORT_COUNT and CONTENT are read straight from the
        // entry at position, with no modulo or null guard.
        holder.idText.setText((CharSequence) ((Map)items.get(position)).get("OBJ_ID"));
        holder.titleText.setText((CharSequence) ((Map)items.get(position)).get("USER_NAME"));
        holder.dateText.setText((CharSequence) ((Map)items.get(position)).get("CREATE_TIME"));
        holder.numberText.setText((CharSequence) ((Map)items.get(position)).get("SUPPORT_COUNT"));
        holder.contentText.setText((CharSequence) ((Map)items.get(position)).get("CONTENT"));
        
        holder.praiseButton.setOnClickListener(new PraiseClickListener(this, holder));
        return vi;
    }

    /**
     * Package-visible so that PraiseClickListener can reach its views.
     */
    static final class InforDetailHolder {
        TextView idText;
        TextView titleText;
        TextView dateText;
        TextView numberText;
        TextView contentText;
        ImageButton praiseButton;
    }
}
