/*
 * When a comment's praise button is clicked, shows a fixed count text and a different button image
 * in the row whose holder the listener was built with, without touching the adapter's data.
 */
package com.quarilia.bgclouds.ui.adapter;

import android.view.View;

import com.quarilia.bgclouds.R;

final class PraiseClickListener implements View.OnClickListener {
    final InforDetailAdapter adapter;
    private final InforDetailAdapter.InforDetailHolder holder;

    PraiseClickListener(InforDetailAdapter adapter, InforDetailAdapter.InforDetailHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        holder.numberText.setText("666");
        holder.praiseButton.setImageResource(R.drawable.zan1);
    }
}
