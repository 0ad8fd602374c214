/*
 * Base activity for the app's screens. It offers shared helpers for toasts, error logging, opening
 * activities with a success flag, checking response maps and hiding the keyboard. Its exit menu
 * item shows a full-screen popup, and CancelClickListener and SureClickListener reach that popup
 * through the package-visible popupWindow field. Resume and pause send the subclass's getPageName
 * to the statistics and XGPushManager calls, and appInForeground is set on resume and cleared in
 * onStop.
 */
package com.quarilia.bgclouds.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.util.AppUtil;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.stat.i;
import com.tencent.stat.j;

import java.util.List;
import java.util.Map;

public abstract class AtyBase extends Activity
{
	private ImageButton cancelButton;
	private ImageButton sureButton;

	PopupWindow popupWindow;

	protected boolean appInForeground = false;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    public final void reportError(String content)
	{
		// The concrete subclass name is the log tag, so each error points at the screen that
		// reported it.
		AppUtil.log(getClass().getName(), content, 901);
	}

	public static boolean isResponseOk(Map packet)
	{
		// Passes only when a STATE key exists and its toString is exactly "0". An Integer 0 passes
		// and "00" fails; a key mapped to null throws on toString.
		return packet.containsKey("STATE") && "0".equals(packet.get("STATE").toString());
	}
	
	public final void showNetworkError()
	{
		Toast.makeText(this, R.string.networkExcept, Toast.LENGTH_SHORT).show();
	}

	public final void showToast(String msg)
	{
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Passes a null bundle, so no extras are attached.
	 */
	protected final boolean openActivity(Class pClass, boolean finishOldOne)
	{
		return openActivity(pClass, null, finishOldOne);
	}

	/**
	 * Any exception is printed and swallowed, and the method returns false, so callers must check
	 * the result. Because a throw skips the rest of the try block, the current activity is
	 * finished only after startActivity returned.
	 */
	protected final boolean openActivity(Class pClass, Bundle pBundle, boolean finishOldOne)
	{
		boolean succeed = true;
		try
		{
			Intent intent = new Intent();
			intent.setClass(this, pClass);
			if (pBundle != null)
			{
				intent.putExtras(pBundle);
			}
			startActivity(intent);
			if (finishOldOne)
			{
				this.finish();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			succeed = false;
		}
		return succeed;
	}
	public final boolean openActivityWithFlags(Class pClass, boolean finishOldOne)
	{
		boolean succeed = true;
		try
		{
			Intent intent = new Intent();
			intent.setClass(this, pClass);
			// REORDER_TO_FRONT brings an existing instance of pClass to the top of the task
			// instead of creating a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			// Here finish is requested before startActivity, so the current activity is finishing
			// even if the start then throws.
			if (finishOldOne)
			{
				this.finish();
			}
			startActivity(intent);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			succeed = false;
		}
		return succeed;
	}
    @Override
    protected void onResume()
	{
		// Tencent stat tracking
		i.a(this);
		// getPageName, supplied by each subclass, names this screen in these calls; onPause makes
		// the matching i.b calls with the same name.
		i.a(this, getPageName(), (j) null);

		super.onResume();
		// The flag is true after every resume and is cleared only in onStop.
		if (!appInForeground)
		{
			appInForeground = true;
		}
        // The value returned by onActivityStarted is only logged.
        Log.d("TPush", "onResumeXGPushClickedResult:" + XGPushManager.onActivityStarted(this));
	}

    @Override
    protected void onPause()
	{
		// Tencent stat tracking
		i.b(this);
		i.b(this, getPageName(), null);

		super.onPause();
		// Pairs with the onActivityStarted call in onResume.
		XGPushManager.onActivityStoped(this);
	}
    @Override
	protected void onDestroy() {
		super.onDestroy();
	}

	protected abstract String getPageName();

    @Override
    protected void onStop()
	{
		// Looks for a process whose name equals the package name and whose importance is
		// IMPORTANCE_FOREGROUND. If another of the app's activities is still in front, the flag
		// stays true.
		super.onStop();
		// 判断该应用是否在前台显示
		Context context = getApplicationContext();
		// 获取ActivityManager
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// 获取当前应用包名
		String mPackageName = context.getPackageName();
		// 是否位于前台的标记
		boolean isRunningForeGround = false;
		// 获取正在运行的程序列表
		List<RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
		// A null process list leaves the marker false, so appInForeground is cleared.
		if (appProcesses != null)
		{
			// 遍历当前进程列表
			for (RunningAppProcessInfo appProcess : appProcesses)
			{
				// 如果进程名称相同且位于前台
				if (appProcess.processName.equals(mPackageName)
						&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
				{
					isRunningForeGround = true;
					break;
				}
			}
		}
		// 判断是否位于前台
		if (!isRunningForeGround)
		{
			appInForeground = false;
		}
	}
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Every subclass gets the same R.menu.main items.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only menu_exit has behaviour, yet every item returns true and is treated as consumed.
        switch (item.getItemId())
        {
            case R.id.menu_exit:
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                // The popup view is inflated without a parent, so its size comes from the
                // PopupWindow dimensions below.
                View pop = inflater.inflate(R.layout.pop_quit,
                        null, true);

                this.cancelButton = ((ImageButton) pop.findViewById(R.id.cancel));
                this.sureButton = ((ImageButton) pop.findViewById(R.id.sure));

                // Initial focus goes to cancel rather than to the exit button.
                cancelButton.requestFocus();

                // Both listeners read this.popupWindow when clicked, which works because the field
                // is assigned below before the popup is shown.
                cancelButton.setOnClickListener(new CancelClickListener(this));

                sureButton.setOnClickListener(new SureClickListener(this));

                // The popup fills the window, and the final true makes it focusable.
                this.popupWindow = new PopupWindow(pop,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

                this.popupWindow
                        .setBackgroundDrawable(new BitmapDrawable());

                // The popup is anchored to the decor view and centred, so it covers the whole
                // activity.
                this.popupWindow.showAtLocation(getWindow().getDecorView(),
                        Gravity.CENTER, 0, 0);

                this.popupWindow.update();
                break;
        }
        return true;
    }
	/**
	 * 隐藏软键盘
	 */
	public final void hideKeyboard()
	{
		// With no focused view there is no window token, so nothing is hidden.
		if (this.getCurrentFocus() != null)
		{
			InputMethodManager inputMethodManager = (InputMethodManager) this
					.getSystemService(AtyBase.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
		}
	}
}
