/*
 * Click handler that, on a tap of any view it is attached to, asks the fragment it was built with
 * to load comments.
 */
package com.quarilia.bgclouds.ui.widget;

import android.view.View;

final class WdtAppsDetailsClickListener implements View.OnClickListener {
    WdtAppsDetailsClickListener(WdtAppsDetailsRFragment appsDetailsFragment) {
        fragment = appsDetailsFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.loadComments();
    }

    final WdtAppsDetailsRFragment fragment;
}
