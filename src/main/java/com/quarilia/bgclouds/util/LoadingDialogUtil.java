/*
 * Shows one shared progress dialog at a time, held in a static field between showLoading and
 * dismissLoading.
 */
package com.quarilia.bgclouds.util;

import android.content.Context;

import com.quarilia.bgclouds.ui.widget.WdtProgressDialog;

public final class LoadingDialogUtil {
	private static WdtProgressDialog dialog;
	
	/**
	 *显示加载动画
	 */
	public static void showLoading(Context context){
		// A call while the dialog is still showing does nothing, even from another context. A new
		// dialog appears only after the old one is dismissed or cancelled.
		if (dialog==null||!dialog.isShowing())
		{
			dialog = new WdtProgressDialog(context);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}
	}

	/**
	 *注销加载动画
	 */
	public static void dismissLoading(){
		// Does nothing when no dialog is showing.
		if (dialog!=null&&dialog.isShowing())
		{
			dialog.dismiss();
		}
	}
}
