/*
 * Binds information entries the same way InforAdapter does. It inflates a new row on each call,
 * reads each entry at position modulo the list size, and colors the title by whether
 * InforDetailService has a record for the entry's ID. It also gives each image view the wrapped
 * position as its view id.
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
 * 资讯适配器，图片视图以条目位置作为 ID
 * 
 *
 */
public final class InforWithIdAdapter extends MapListAdapter {
    
    public InforWithIdAdapter(Activity activity,
            List items) {
        super(activity, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InforWithIdHolder holder = new InforWithIdHolder();
        View vi = activity.getLayoutInflater().inflate(R.layout.infor_item, null);

        holder.titleText = (TextView) vi.findViewById(R.id.txtTitle);
        holder.typeText = (TextView) vi.findViewById(R.id.type_txt);
        holder.dateText = (TextView) vi.findViewById(R.id.date_txt);
        holder.flowView = (WdtFlowView) vi.findViewById(R.id.linehearder_rtimg);
        vi.setTag(holder);

        // The empty check comes first so the modulo cannot divide by zero; a null entry leaves the
        // row unbound.
        if(items != null && items.size()>0 && items.get(position%items.size())!=null) {
            String imageUrl = (String) ((Map)items.get(position%items.size())).get("IMAGE_URL");
            // A missing or empty IMAGE_URL hides the image view.
            if( imageUrl == null || "".equals(imageUrl) ) {
                holder.flowView.setVisibility(View.GONE);
            } else {
                holder.flowView.setVisibility(View.VISIBLE);
                // Full URLs containing "://" load as given; any other value is appended to the
                // server URL.
                if(imageUrl.contains("://")) {
                    holder.flowView.loadImage(imageUrl);
                } else {
                    holder.flowView.loadImage(BGCloudsApp.apiConfig.getServerUrl()+imageUrl);
                }
            }
            
            // Entries whose ID is already stored locally get the text_level_three color; the rest
            // get text_level_one.
            if(InforDetailService.getInstance(activity).hasInfor( (String) ((Map)items.get(position%items.size())).get("ID") )) {
                holder.titleText.setTextColor(activity.getResources().getColor(R.color.text_level_three));
            } else {
                holder.titleText.setTextColor(activity.getResources().getColor(R.color.text_level_one)); 
            }
            // The id is the wrapped position: with 5 items, position 7 gives id 2. Two rows
            // showing the same entry therefore share one id.
            holder.flowView.setId(position%items.size());
            holder.titleText.setText((CharSequence) ((Map)items.get(position%items.size())).get("TITLE")); 
            holder.typeText.setText((CharSequence) ((Map)items.get(position%items.size())).get("OWNER")); 
            holder.dateText.setText((CharSequence) ((Map)items.get(position%items.size())).get("TIME"));
        }
        return vi;
    }
    
    private static final class InforWithIdHolder {
        TextView titleText;
        TextView typeText;
        TextView dateText;
        WdtFlowView flowView;
    }
}
