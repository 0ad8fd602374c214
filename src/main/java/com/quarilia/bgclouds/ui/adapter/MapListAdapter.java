/*
 * Base for the list adapters that show a List of maps inside an Activity, supplying the count,
 * item and id from that list. A null list counts as empty, and getItem returns null for a position
 * past its end.
 */
package com.quarilia.bgclouds.ui.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 适配器基类
 * 
 *
 */
public abstract class MapListAdapter extends BaseAdapter {
    protected Activity activity;
    protected List items;
    
    public MapListAdapter(Activity activity,
            List items) {
        this.activity = activity;
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items!=null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return ( (items!=null && position<items.size()) ? items.get(position) : null );
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
