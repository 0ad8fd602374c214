/*
 * Binds favorite entries to rows that hold an id, a title, a subtitle and an optional image. Rows
 * are reused through the holder kept as the view tag. Nothing is bound when the list is null or
 * empty.
 */
package com.quarilia.bgclouds.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.bgclouds.BGCloudsApp;
import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.ui.widget.WdtFlowView;

import java.util.List;
import java.util.Map;

/**
 * 收藏夹条目的适配器
 * 
 *
 */
public final class FavoriteAdapter extends MapListAdapter {
    
    public FavoriteAdapter(
            Activity activity, List items) {
        super(activity, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FavoriteHolder holder;
        if (convertView == null) {
            holder = new FavoriteHolder();
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.favorite_item, null);
            holder.idText = (TextView) convertView.findViewById(R.id.id_txt);
            holder.contentText = (TextView) convertView.findViewById(R.id.content_txt);
            holder.titleText = (TextView) convertView.findViewById(R.id.txtTitle);
            holder.flowView = (WdtFlowView) convertView.findViewById(R.id.wdtViewhome);
            convertView.setTag(holder);
        } else {
            holder = (FavoriteHolder) convertView.getTag();
        }
        // Guards the empty list, since position % items.size() below would otherwise divide by
        // zero.
        if(items!=null && items.size()>0) {
            // The image is read at position modulo the list size, while the text fields below use
            // position itself.
            String imageUrl = ((String) ((Map)items.get(position%items.size())).get("IMAGE_URL")).toString();
            // An empty IMAGE_URL hides the image view. Otherwise the view is made visible again,
            // because a recycled row may have been hidden.
            if("".equals(imageUrl)) {
                holder.flowView.setVisibility(View.GONE);
            } else {
                holder.flowView.setVisibility(View.VISIBLE);
                // A value containing "://" is loaded as is. Any other value is treated as a path
                // and prefixed with the server URL, so "/img/a.png" becomes the server URL
                // followed by "/img/a.png".
                if(imageUrl.contains("://")) {
                    holder.flowView.loadImage(imageUrl);
                } else {
                    holder.flowView.loadImage(BGCloudsApp.apiConfig.getServerUrl()+imageUrl);
                }
            }
            holder.idText.setText((CharSequence) ((Map)items.get(position)).get("ID"));
            holder.titleText.setText((CharSequence) ((Map)items.get(position)).get("TITLE"));
            holder.contentText.setText((CharSequence) ((Map)items.get(position)).get("SUB_TITLE"));
        }
        return convertView;
    }
    
    /**
     * 该类是服务于 Favorite 的一个类,没有什么特别之处
     *
     */
    private static final class FavoriteHolder {
        TextView idText;
        TextView titleText;
        TextView contentText;
        WdtFlowView flowView;
    }
}
