/*
 * Deletes one suggestion when the delete icon on its row is clicked. The entry is removed from
 * both lists of the AutoCompleteAdapter, and the comma-separated "UserList" value in the adapter's
 * PrefsStore is rewritten without it.
 */
package com.quarilia.bgclouds.ui.adapter;

import android.view.View;

import com.quarilia.bgclouds.util.PrefsStore;

import java.util.ArrayList;

final class UserRemoveClickListener implements View.OnClickListener {
    final AutoCompleteAdapter adapter;
    private final int position;

    UserRemoveClickListener(AutoCompleteAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        String removedName = (String) adapter.visibleItems.remove(position);
        // Removed by value here, since positions in the filtered list do not match positions in
        // originalItems.
        adapter.originalItems.remove(removedName);
        PrefsStore ps = new PrefsStore(adapter.context, adapter.prefsName);
        ArrayList list = new ArrayList();
        String userList = ps.getString("UserList");
        String names[] = userList.split(",");
        // Every stored name equal to the removed one is dropped: "a,b,c" minus "b" rebuilds as
        // "a,c".
        for (int i = 0; i < names.length; i++)
            if (!names[i].equals(removedName))
                list.add(names[i]);

        StringBuilder finalStr = new StringBuilder("");
        for (int i = 0; i < list.size(); i++)
            finalStr.append("" + (String) list.get(i) + ",");

        // 去掉末尾的逗号；列表为空时存空串
        userList = finalStr.length() > 0 ? finalStr.toString().substring(0, finalStr.length() - 1) : "";
        ps.putString("UserList", userList);
        adapter.notifyDataSetChanged();
    }
}
