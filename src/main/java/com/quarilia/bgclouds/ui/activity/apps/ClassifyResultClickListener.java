/*
 * Click handler for AtyAppsClassifyResult that sends the view with id ibtnBack to the activity's
 * back navigation and ignores clicks on any other view.
 */
package com.quarilia.bgclouds.ui.activity.apps;

import android.view.View;

import com.quarilia.bgclouds.R;

final class ClassifyResultClickListener implements View.OnClickListener {
    final AtyAppsClassifyResult activity;

    ClassifyResultClickListener(AtyAppsClassifyResult activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtnBack:
                activity.onBackPressed();
                break;
            default:
                break;
        }
    }
}
