/*
 * Binds information entries to rows with a title, an owner, a time and an optional image,
 * inflating a new row on every call instead of reusing convertView. Every read uses position
 * modulo the list size. The title color shows whether InforDetailService already has a record for
 * the entry's ID, the same store ImageClickListener saves into.
 */
package com.quarilia.bgclouds.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.bgclouds.BGCloudsApp;
import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.ui.widget.WdtFlowView;
import com.quarilia.bgclouds.database.InforDetailService;

import java.util.List;
import java.util.Map;

/**
 * 资讯适配器
 * 
 *
 */
public final class InforAdapter extends MapListAdapter {

    public InforAdapter(Activity activity, List items) {
        super(activity, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder and view are made each time, so the tag is set but never read back here.
        InforHolder holder = new InforHolder();
        View vi = activity.getLayoutInflater().inflate(R.layout.infor_item, null);

        holder.titleText = (TextView) vi.findViewById(R.id.txtTitle);
        holder.typeText = (TextView) vi.findViewById(R.id.type_txt);
        holder.dateText = (TextView) vi.findViewById(R.id.date_txt);
        holder.flowView = (WdtFlowView) vi.findViewById(R.id.linehearder_rtimg);
        vi.setTag(holder);

        // Nothing is bound for a null or empty list or a null entry. The size check also keeps the
        // modulo below from dividing by zero.
        if(items != null && items.size()>0 && items.get(position%items.size())!=null) {
            // A missing IMAGE_URL hides the image like an empty one.
            String imageUrl = (String) ((Map)items.get(position%items.size())).get("IMAGE_URL");
            if( imageUrl == null || "".equals(imageUrl) ) {
                holder.flowView.setVisibility(View.GONE);
            } else {
                holder.flowView.setVisibility(View.VISIBLE);
                // Values containing "://" load as given; any other value is a path appended to the
                // server URL.
                if(imageUrl.contains("://")) {
                    holder.flowView.loadImage(imageUrl);
                } else {
                    holder.flowView.loadImage(BGCloudsApp.apiConfig.getServerUrl()+imageUrl);
                }
            }
            
            // An ID found in the local store gets the text_level_three color; any other gets the
            // text_level_one color.
            if(InforDetailService.getInstance(activity).hasInfor((String) ((Map)items.get(position%items.size())).get("ID"))) {
                holder.titleText.setTextColor(activity.getResources().getColor(R.color.text_level_three));
            } else {
                holder.titleText.setTextColor(activity.getResources().getColor(R.color.text_level_one)); 
            }
            holder.titleText.setText((CharSequence) ((Map)items.get(position%items.size())).get("TITLE")); 
            holder.typeText.setText((CharSequence) ((Map)items.get(position%items.size())).get("OWNER")); 
            holder.dateText.setText((CharSequence) ((Map)items.get(position%items.size())).get("TIME"));
        }
        return vi;
    }
    
    private static final class InforHolder {
        TextView titleText;
        TextView typeText;
        TextView dateText;
        WdtFlowView flowView;
    }
}
