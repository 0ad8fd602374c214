package com.quarilia.bgclouds.ui.adapter;

import android.view.View;

import com.quarilia.bgclouds.util.PrefsStore;

import java.util.ArrayList;

final class UserRemoveClickListener implements View.OnClickListener {
    final AutoCompleteAdapter adapter;
    private final int position;

    UserRemoveClickListener(AutoCompleteAdapter autoCompleteAdapter, int i) {
        adapter = autoCompleteAdapter;
        position = i;
    }

    @Override
    public final void onClick(View v) {
        // The entry is removed by index from the visible list, then by value from originalItems.
        // Only the first equal entry is removed there.
        String s = (String) adapter.visibleItems.remove(position);
        adapter.originalItems.remove(s);
        PrefsStore ps = new PrefsStore(adapter.context, adapter.keyword);
        ArrayList list = new ArrayList();
        // UserList holds comma-separated names. Every stored name equal to the removed one is
        // dropped.
        String s1 = ps.getString("UserList");
        String names[] = s1.split(",");
        for (int i = 0; i < names.length; i++)
            if (!names[i].equals(s))
                list.add(names[i]);

        StringBuilder finalStr = new StringBuilder("");
        for (int i = 0; i < list.size(); i++)
            finalStr.append("" + (String) list.get(i) + ",");

        // 去掉末尾的逗号；列表为空时存空串
        s1 = finalStr.length() > 0 ? finalStr.toString().substring(0, finalStr.length() - 1) : "";
        ps.putString("UserList", s1);
        // Redraws the list from the changed visibleItems without filtering again.
        adapter.notifyDataSetChanged();
    }
}
