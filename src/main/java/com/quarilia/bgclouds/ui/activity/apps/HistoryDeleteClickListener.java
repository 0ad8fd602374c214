/*
 * Deletes one search-history row when its delete control is clicked. The entry is removed from the
 * persistent store, then from the in-memory list at the same position, and then the list is
 * redrawn.
 */
package com.quarilia.bgclouds.ui.activity.apps;

import android.view.View;

import de.greenrobot.sqlite.Search;

final class HistoryDeleteClickListener implements View.OnClickListener {
    final AtyAppsSearch.HistoryAdapter historyAdapter;
    private final int position;

    HistoryDeleteClickListener(AtyAppsSearch.HistoryAdapter historyAdapter, int position) {
        this.historyAdapter = historyAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.historyAdapter.activity.historyStore.delete((Search) this.historyAdapter.activity.historyItems.get(this.position));
        // This runs after the store delete because that call looks the item up by this position.
        // Removing it first would delete whichever entry had moved into the slot.
        this.historyAdapter.activity.historyItems.remove(this.position);
        this.historyAdapter.activity.historyAdapter.notifyDataSetChanged();
    }
}
