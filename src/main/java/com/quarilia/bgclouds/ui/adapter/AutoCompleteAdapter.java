/*
 * Supplies case-insensitive prefix suggestions from a list of strings, with a delete icon on each
 * row. The filter builds a new visible list from originalItems and publishes it into visibleItems,
 * which getCount, getItem and getView read. Clicking the delete icon hands the adapter and the row
 * position to UserRemoveClickListener, which edits both lists and the stored user list.
 */
package com.quarilia.bgclouds.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarilia.bgclouds.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers prefix suggestions from a list of Strings. prefsName names the PrefsStore that
 * UserRemoveClickListener updates when an entry is deleted.
 */
public final class AutoCompleteAdapter extends BaseAdapter implements Filterable {
    Context context;
    String prefsName;
    /**
     * Guards the copy of originalItems made when the query is empty.
     */
    private final Object lock = new Object();
    ArrayList originalItems;  //原始数据
    /**
     * Holds the last published filter result; UserRemoveClickListener removes from it by position.
     */
    List visibleItems; //可显示数据
    private SuggestionFilter filter;
    /**
     * Caps the number of suggestions for a non-empty prefix; a value of zero or less turns the cap
     * off.
     */
    private int maxResults = 10;

    public AutoCompleteAdapter(Context context, ArrayList items, String prefsName) {
        this.context = context;
        originalItems = items;
        this.prefsName = prefsName;
        maxResults = 10;
    }

    /**
     * Created on the first request and reused for later queries.
     */
    public Filter getFilter() {
        if (filter == null)
            filter = new SuggestionFilter();
        return filter;
    }

    private final class SuggestionFilter extends Filter {
        @Override
        protected final FilterResults performFiltering(CharSequence constraint) {
            FilterResults fr = new FilterResults();
            // An empty or null query shows a copy of every original item, with no cap.
            if (constraint == null || constraint.length() == 0) {
                synchronized (lock) {
                    Log.i("tag", "mOriginalValues.size=" + originalItems.size());
                    ArrayList list = new ArrayList(originalItems);
                    fr.values = list;
                    fr.count = list.size();
                }
            } else {
                String prefix = constraint.toString().toLowerCase();
                int size = originalItems.size();
                final ArrayList items = new ArrayList(size);
                for (int j = 0; j < size; j++) {
                    String item = (String) originalItems.get(j);
                    // Both sides are lowercased, so "Ad" matches "admin" and "ADMIN".
                    if (item.toLowerCase().startsWith(prefix))
                        items.add(item);
                    // Stops once the list holds maxResults items: with the cap at 10, the loop
                    // breaks right after the tenth match.
                    if (maxResults > 0 && items.size() > maxResults - 1)
                        break;
                }
                fr.values = items;
                fr.count = items.size();
            }
            return fr;
        }

        @Override
        protected final void publishResults(CharSequence constraint, Filter.FilterResults results) {
            visibleItems = (List) results.values;
            // A non-empty result refreshes the rows; an empty one marks the data invalid.
            if (results.count > 0)
                notifyDataSetChanged();
            else
                notifyDataSetInvalidated();

        }

        private SuggestionFilter() {
        }
    }

    public final int getCount() {
        return visibleItems.size();
    }

    public final Object getItem(int position) {
        return visibleItems.get(position);
    }

    /**
     * The id is just the position in visibleItems.
     */
    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View view, ViewGroup parent) {
        SuggestionHolder holder;
        // Only a new row is inflated and has its child views looked up; a recycled row carries its
        // holder as the tag.
        if (view == null) {
            holder = new SuggestionHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.autocomplete, null);

            holder.nameText = (TextView) view.findViewById(R.id.simple_item_0);

            holder.deleteIcon = (ImageView) view.findViewById(R.id.simple_item_1);

            view.setTag(holder);
        } else
            holder = (SuggestionHolder) view.getTag();

        String data = (String) visibleItems.get(position);
        holder.nameText.setText(data);

        // A new listener per bind captures the position, so the icon removes whatever entry is
        // shown at that index.
        holder.deleteIcon.setOnClickListener(new UserRemoveClickListener(this, position));

        return view;
    }

    final class SuggestionHolder {
        TextView nameText;
        ImageView deleteIcon;
    }

}
