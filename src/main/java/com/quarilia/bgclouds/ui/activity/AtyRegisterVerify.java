/*
 * First step of the same four flows: the user enters a phone number and requests a verification
 * code (in mode 3 the number is fixed). onResume reads title and type from the intent into static
 * fields and adapts the screen. The verify click validates the number and runs SendCodeTask. On
 * success, the task forwards the phone, the server's CODE, title and type to AtyRegister and
 * closes this screen.
 */
package com.quarilia.bgclouds.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quarilia.bgclouds.BGCloudsApp;
import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.ui.AtyBase;
import com.quarilia.bgclouds.user.AccountApi;
import com.quarilia.bgclouds.util.AppUtil;
import com.quarilia.bgclouds.util.LoadingDialogUtil;
import com.quarilia.bgclouds.util.MapUtil;
import com.quarilia.bgclouds.util.ResultUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述 《获取验证码页面》《找回密码》.
 */

public class AtyRegisterVerify extends AtyBase implements View.OnClickListener{
	// type
	private static String type = "0";
	// 标题,当前属于哪个页面的跳转来
	private static String title;
	// 步骤标题栏
	private TextView titleView;
	// 手机号码输入框
	private EditText phoneInput;
	// 获取验证码按钮
	private Button verifyButton;
	// 返回按钮
	private ImageButton backButton;
	// 获取异步任务
	private SendCodeTask verifyTask;
	// 跳转于页面之间携带信息的意图
	private Intent intent;
	// 切换登录
	private TextView loginLink;

	/**
	 * Creates the first SendCodeTask; onClick replaces it once it has finished.
	 */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.registerverify);
		verifyTask = new SendCodeTask();
		verifyButton = (Button) findViewById(R.id.verifyBtn);
		phoneInput = (EditText) findViewById(R.id.editPhone);
		backButton = (ImageButton) findViewById(R.id.ibtnBack);
		loginLink = (TextView) findViewById(R.id.verifyTxt);
		titleView = (TextView) findViewById(R.id.txtTitle);
		verifyButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		loginLink.setOnClickListener(this);
	}

	@Override
	protected final String getPageName() {
		return "注册获取验证码--AtyRegisterVerify";
	}

	@Override
	protected void onResume() {
		super.onResume();
		intent = getIntent();
		if (intent != null) {
			title = intent.getStringExtra("title");
			// Mode 1 posts ShowKeyboardRunnable to run 100 ms later rather than running it at
			// once.
			if ("1".equals(title)) {
				titleView.setText("新用户注册");
				// 延时显示键盘
				new Handler().postDelayed(new ShowKeyboardRunnable(
						AtyRegisterVerify.this, phoneInput), 100);
			} else if ("2".equals(title)) {
				// ====================找回密码=====================
				titleView.setText("找回密码");
			} else if ("3".equals(title)) {
				// ====================密码重置=====================
				titleView.setText("密码重置");
				// Mode 3 fixes the number to the logged-in account and disables editing.
				phoneInput.setText(BGCloudsApp.loginAccount);
				phoneInput.setEnabled(false);
			} else if ("4".equals(title)) {
				// ====================变更手机号码=====================
				titleView.setText("变更手机号码");
				phoneInput.setHint("请输入新手机号码");
			}
			// type goes into the code request and is passed on unchanged to AtyRegister; a missing
			// extra makes it null.
			type = intent.getStringExtra("type");
		}
		// The login link shows only in mode 1. Because title is static, a null intent keeps
		// whatever mode was read earlier.
		if (!"1".equals(title)) {
			loginLink.setVisibility(View.GONE);
		} else {
			loginLink.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the soft keyboard whenever this screen loses the foreground.
		hideKeyboard();
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		// 获取验证码
		case R.id.verifyBtn:
			final String phone = phoneInput.getText().toString().trim();
			// Accepted numbers are exactly 11 characters after trimming and pass
			// AppUtil.isPhoneNumber. When a network is available, the keyboard is hidden even if a
			// request was already running.
			if (phone != null && phone.length() == 11
					&& AppUtil.isPhoneNumber(phone)) {
				if (AppUtil.isNetworkAvailable(getApplicationContext())) {
					// Uses the same run-once AsyncTask handling as AtyRegister: a running request
					// is reported, not duplicated.
					if (verifyTask.getStatus() == AsyncTask.Status.PENDING) {
						verifyTask.execute(new String[]{phone, type});
					} else if (verifyTask.getStatus() == AsyncTask.Status.RUNNING) {
						reportError("正在更新数据......");
					} else if (verifyTask.getStatus() == AsyncTask.Status.FINISHED) {
						verifyTask = new SendCodeTask();
						verifyTask.execute(new String[]{phone, type});
					}
					hideKeyboard();
				} else {
					showNetworkError();
				}
			} else {
				showToast("电话号码格式不正确！");
			}
			break;
		case R.id.ibtnBack:
			onBackPressed();
			break;
		case R.id.verifyTxt:
			// Switches to AtyLogin carrying whatever phone text was typed, unvalidated, and closes
			// this screen.
			final Intent intentlog = new Intent();
			intentlog.putExtra("phone", phoneInput.getText().toString().trim());
			intentlog.setClass(AtyRegisterVerify.this, AtyLogin.class);
			startActivity(intentlog);
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * 获取异步请求
	 */
	private final class SendCodeTask extends AsyncTask {

		@Override
		protected final void onPreExecute() {
			LoadingDialogUtil.showLoading(AtyRegisterVerify.this);
		}

		private Map requestCode(String... params) {
			Map result = new HashMap();
			AccountApi accountApi = new AccountApi();
			try {
				// 请求平台获取验证码
				result = accountApi.requestCode(params[0], params[1]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected final Object doInBackground(final Object... params) {
			return requestCode((String[]) params);
		}

		@Override
		protected final void onPostExecute(final Object result) {
			final Map mapResult = (Map) result;
			LoadingDialogUtil.dismissLoading();
			AppUtil.log("AtyRegisterVerify", "resultxxx===>" + mapResult.toString(),
					902);
			if (MapUtil.isEmpty(mapResult) || !isResponseOk(mapResult)) {
				if (ResultUtil.hasMsg(mapResult)) {
					showToast(mapResult.get("MSG").toString());
				} else {
					showToast("网络不稳定，请稍后尝试！");
				}
				reportError("XXX=======>" + mapResult.toString());
			} else {
				AppUtil.log("AtyRegisterVerify", "result&&&===>" + mapResult.toString(),
						902);
				// The success path expects a CODE entry in the response. It is passed as the code
				// extra, together with the phone text currently shown, title and type.
				final Intent intent = new Intent();
				intent.putExtra("phone",
						phoneInput.getText().toString().trim());
				intent.putExtra("code", mapResult.get("CODE")
						.toString());
				intent.putExtra("title", title);
				intent.putExtra("type", type);
				intent.setClass(AtyRegisterVerify.this, AtyRegister.class);
				startActivity(intent);
				finish();
			}
			super.onPostExecute(mapResult);
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed runs first; a "source" class named in the intent is then started as
		// well.
		super.onBackPressed();
		if (getIntent() != null && getIntent().getExtras() != null
				&& getIntent().getExtras().getString("source") != null) {
			final Intent intent = new Intent();
			intent.setClassName(AtyRegisterVerify.this, getIntent().getExtras()
					.getString("source"));
			startActivity(intent);
			finish();
		}
	}
}
