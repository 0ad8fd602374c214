/*
 * Opens AtyAppsClassifyResult when a trade label is tapped, passing the label's displayed text as
 * intent_key_trade_name. The first trade name that AppListAdapter wrote into the label therefore
 * becomes the value of that extra.
 */
package com.quarilia.bgclouds.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quarilia.bgclouds.ui.activity.apps.AtyAppsClassifyResult;

final class TradeClickListener implements View.OnClickListener {

    final AppListAdapter owner;

    TradeClickListener(AppListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(AppListAdapter.contextActivity, AtyAppsClassifyResult.class);
        intent.putExtra("intent_key_trade_name", ((TextView) view).getText().toString());
        AppListAdapter.contextActivity.startActivity(intent);
    }
}
