/*
 * Dialog button handler that dismisses the dialog, logs the context's class name with code 902,
 * then finishes the host activity.
 */
package com.quarilia.bgclouds.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {

    private final Context context;

    /**
     * The context must be an Activity, because onClick casts it in order to finish it.
     */
    FinishOnClickListener(Context context) {
        this.context = context;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        ResultUtil.log("UtilHandleErrorMsg", context.getClass().getName(), 902);
        ((Activity) context).finish();
    }
}
