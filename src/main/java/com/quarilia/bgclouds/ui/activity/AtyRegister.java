/*
 * Second step of four account flows, chosen by the title extra: "1" new user registration, "2"
 * password recovery, "3" password reset and "4" phone change. onResume copies phone, code, title
 * and type from the launching intent into static fields, reshapes the form for the mode and,
 * except in mode 4, starts the resend countdown. Button clicks validate the input and hand the
 * network work to CodeTask or RegisterTask, which call AccountApi off the UI thread. RegisterTask
 * picks the API call by title and, on success, opens AtyLogin with the phone. updateCountdown
 * turns countdown messages into the verify button's text and enabled state.
 */
package com.quarilia.bgclouds.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
 * 描述 注册页面.
 */

public class AtyRegister extends AtyBase implements View.OnClickListener{

	// 手机号码
	private static String phone = "";
	// 验证码
	private static String code = "";
	// type 1.手机验证码类型
	private static String type = "0";
	// 标题,当前属于哪个页面的跳转来
	private static String title = "0";
	// 标题栏文字
	private TextView titleView;
	// 注册填写验证码
	private EditText verifyInput;
	// 新手机号码输入
	private EditText newPhoneInput;
	// 密码输入
	private EditText pwdInput;
	// 确认密码或新密码输入
	private EditText pwdNewInput;
	// 确认新密码输入
	private EditText pwdConfirmInput;
	// 注册页面的返回按钮
	private ImageButton backButton;
	// 验证按钮
	Button verifyButton;
	// 确认注册按钮
	private Button registerButton;
	// 发送验证码异步任务
	private CodeTask codeTask;
	// 注册异步任务
	private RegisterTask registerTask;
	// 跳转于页面之间携带信息的意图
	private Intent intent;
	// 勾选协议
	private CheckBox agreeCheckBox;
	// 选中协议
	Boolean agreed;
	// 倒计时更新界面的处理器
	Handler handler;
	// 定时器开关
	Boolean countdownActive = true;
	// 正在运行的倒计时线程
	private Thread countdownThread;

	/**
	 * Binds the views and listeners and creates the first task instances. pwdConfirmInput starts
	 * hidden and is shown again only in mode 3.
	 */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.register);
		verifyButton = (Button) findViewById(R.id.btnVerify);
		registerButton = (Button) findViewById(R.id.btnRegister);
		titleView = (TextView) findViewById(R.id.txtTitle);
		verifyInput = (EditText) findViewById(R.id.editVerify);
		newPhoneInput = (EditText) findViewById(R.id.editNewPhone);
		pwdInput = (EditText) findViewById(R.id.editPwd);
		pwdNewInput = (EditText) findViewById(R.id.editPwd1);
		pwdConfirmInput = (EditText) findViewById(R.id.editPwd2);
		backButton = (ImageButton) findViewById(R.id.ibtnBack);
		pwdConfirmInput.setVisibility(View.GONE);
		agreeCheckBox = (CheckBox) findViewById(R.id.chkBoxAgree);
		verifyButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		// Each AsyncTask instance can run only once, so sendCode and submitRegistration swap in
		// fresh instances after these finish.
		codeTask = new CodeTask();
		registerTask = new RegisterTask();
		handler = new RegisterHandler(this);
		// Seeds agreed from the checkbox's initial state. The mode 1 register click reads this
		// field, not the checkbox.
		agreed = agreeCheckBox.isChecked();
		agreeCheckBox.setOnCheckedChangeListener(new AgreementCheckListener(
				this));
	}

	/**
	 * phone and code are overwritten only when the intent carries them, so earlier values kept in
	 * the static fields survive. title and type are always replaced and become null when the extra
	 * is absent.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		intent = getIntent();
		if (intent != null) {
			if (intent.getStringExtra("phone") != null) {
				phone = intent.getStringExtra("phone");
			}
			if (intent.getStringExtra("code") != null) {
				code = intent.getStringExtra("code");
			}
			title = intent.getStringExtra("title");
			type = intent.getStringExtra("type");
		}
		// ====================新用户注册=======================
		if ("1".equals(title)) {
			titleView.setText("新用户注册");
			registerButton.setText("立即注册");
			newPhoneInput.setVisibility(View.GONE);
			// Modes 1 to 3 arrive from AtyRegisterVerify after a code has already been sent, so
			// the button starts in its waiting text.
			verifyButton.setText("50秒后重新获取");
			agreeCheckBox.setVisibility(View.VISIBLE);
			// ====================找回密码=======================
		} else if ("2".equals(title)) {
			titleView.setText("找回密码");
			registerButton.setText("确认");
			newPhoneInput.setVisibility(View.GONE);
			verifyButton.setText("50秒后重新获取");
			agreeCheckBox.setVisibility(View.GONE);
			// ====================密码重置=======================
		} else if ("3".equals(title)) {
			titleView.setText("密码重置");
			registerButton.setText("确认");
			agreeCheckBox.setVisibility(View.GONE);
			newPhoneInput.setVisibility(View.GONE);
			verifyButton.setText("50秒后重新获取");
			// Mode 3 hides pwdInput but fills it with the stored login password. The six-character
			// check and the OLDPWD value in onClick therefore use it, while pwdNewInput and
			// pwdConfirmInput take the new password twice.
			pwdInput.setHint("当前密码");
			pwdInput.setText(BGCloudsApp.loginPassword);
			pwdInput.setVisibility(View.GONE);
			pwdNewInput.setHint("新密码");
			pwdConfirmInput.setVisibility(View.VISIBLE);
			pwdConfirmInput.setHint("确认新密码");
			// ====================变更手机号码=======================
		} else if ("4".equals(title)) {
			titleView.setText("变更手机号码");
			// Mode 4 leaves the verify button enabled and starts no countdown, so a code can be
			// requested for the number typed into newPhoneInput.
			newPhoneInput.setVisibility(View.VISIBLE);
			verifyButton.setText("获取验证码");
			verifyButton.setEnabled(true);
			verifyButton.setBackgroundResource(R.drawable.btnbg);
			pwdInput.setHint("新密码");
			registerButton.setText("确认");
			agreeCheckBox.setVisibility(View.GONE);
		}

		// 非变更手机号码时，跳转到注册页面，则直接对验证按钮计时
		if (!"4".equals(title)) {
			// A null title also reaches this line, because !"4".equals(null) is true.
			startCountdown();
		}
	}

	/**
	 * 启动线程更新界面（已有倒计时在运行时不再启动第二个）
	 */
	private void startCountdown() {
		// Keeps at most one countdown thread. A call made while the previous thread is alive does
		// nothing, so a resend during a running countdown does not start a second timer.
		if (countdownThread == null || !countdownThread.isAlive()) {
			countdownThread = new Thread(new CountdownRunnable(this));
			countdownThread.start();
		}
	}

	/**
	 * 根据倒计时消息更新验证按钮
	 */
	static void updateCountdown(AtyRegister register, Message message) {
		// A positive arg1 shows the seconds left and keeps the button disabled and grey; for
		// example, 37 gives "37秒后重新获取". An arg1 of 0 restores the enabled "获取验证码" state. Negative
		// values and other what codes change nothing.
		switch (message.what) {
		// 倒计时消息，arg1为剩余秒数
		case 11111:
			if (message.arg1 >= 0) {
				String seconds = String.valueOf(message.arg1);
				if (!"0".equals(seconds)) {
					register.verifyButton.setText(seconds + "秒后重新获取");
					register.verifyButton.setEnabled(false);
					register.verifyButton.setBackgroundResource(R.drawable.btngraybg);
					break;
				}
				register.verifyButton.setText("获取验证码");
				register.verifyButton.setEnabled(true);
				register.verifyButton.setBackgroundResource(R.drawable.btnbg);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 发送验证码
	 */
	private void sendCode(final String phone, final String type) {
		// The task status decides what happens. PENDING runs the existing task, RUNNING only
		// reports instead of sending a second request, and FINISHED needs a new CodeTask because
		// an AsyncTask cannot be executed twice.
		if (AppUtil.isNetworkAvailable(getApplicationContext())) {
			if (codeTask.getStatus() == AsyncTask.Status.PENDING) {
				codeTask.execute(new String[]{phone, type});
			} else if (codeTask.getStatus() == AsyncTask.Status.RUNNING) {
				reportError("正在更新数据......");
			} else if (codeTask.getStatus() == AsyncTask.Status.FINISHED) {
				codeTask = new CodeTask();
				codeTask.execute(new String[]{phone, type});
			}
		} else {
			showNetworkError();
		}
	}

	/**
	 * 提交注册信息
	 */
	private void submitRegistration(String phone, String pwd, String pCode) {
		// Uses the same run-once handling as sendCode. The three values arrive as params[0] to
		// params[2] in requestRegister.
		if (AppUtil.isNetworkAvailable(getApplicationContext())) {
			if (registerTask.getStatus() == AsyncTask.Status.PENDING) {
				registerTask.execute(new String[]{phone, pwd, pCode});
			} else if (registerTask.getStatus() == AsyncTask.Status.RUNNING) {
				reportError("正在更新数据......");
			} else if (registerTask.getStatus() == AsyncTask.Status.FINISHED) {
				registerTask = new RegisterTask();
				registerTask.execute(new String[]{phone, pwd, pCode});
			}
		} else {
			showNetworkError();
		}
	}

	@Override
	protected final String getPageName() {
		return "注册提交--AtyRegister";
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 提交注册信息
		case R.id.btnRegister:
			hideKeyboard();
			// 验证码
			String verifyCode = verifyInput.getText().toString().trim();
			// Checks run in order, and the first failure shows a toast and breaks out. The code
			// must be exactly 4 characters, then pwd at least 6; in mode 3, pwd is the hidden
			// stored password.
			String pwd = pwdInput.getText().toString().trim();
			String pwdNew = pwdNewInput.getText().toString().trim();
			String pwdConfirm = pwdConfirmInput.getText().toString().trim();
			// 验证码的长度
			if (verifyCode.length() != 4) {
				showToast("验证码错误！");
				break;
			}
			// 判断密码位数
			if (pwd.length() < 6) {
				showToast("密码不能少于6位！");
				break;
			}
			// =========密码重置提交额外判断信息=========
			if ("3".equals(title)) {
				// Mode 3 always stops here and never reaches the pwd/pwdNew comparison below.
				// Phone and old password travel together as "phone,oldpwd" in the first parameter,
				// for example "P,abc123", which requestRegister splits back into PHONE "P" and
				// OLDPWD "abc123".
				if (pwdNew.length() < 6) {
					showToast("新密码不能少于6位！");
					break;
				} else {
					if (pwdNew.equals(pwdConfirm)) {
						submitRegistration(phone + "," + pwd, pwdNew,
								verifyCode);
					} else {
						showToast("两次新密码输入不一致");
					}
					break;
				}
			}
			// =========新用户注册，找回密码提交额外判断信息=========
			// 两次密码输入是否一致
			if (pwd.equals(pwdNew)) {
				// 注册阶段需要判断是否同意协议
				if ("1".equals(title)) {
					// 判断是否同意《云商汇服务条款》
					if (agreed) {
						// Only mode 1 requires the agreement; modes 2 and 4 skip it.
						submitRegistration(phone, pwd, verifyCode);
					} else {
						showToast("请阅读并同意《云商汇服务条款》");
					}
				} else if ("4".equals(title)) {
					// =======变更手机号码时判断新号码输入是否合法=======
					phone = newPhoneInput.getText().toString().trim();
					// A valid number is 11 characters and passes AppUtil.isPhoneNumber. It
					// replaces the static phone, which RegisterTask then sends as NEWPHONE and
					// passes to AtyLogin on success.
					if (phone == null || phone.length() != 11
							|| !AppUtil.isPhoneNumber(phone)) {
						showToast("新输入手机号码格式不正确！");
					} else {
						submitRegistration(phone, pwd, verifyCode);
					}
				} else {
					submitRegistration(phone, pwd, verifyCode);
				}
			} else {
				showToast("两次密码输入不一致");
			}
			break;
		// 获取验证码
		case R.id.btnVerify:
			// The code type sent is "1" for modes 1 and 4 and "2" for every other mode. Outside
			// mode 4, the phone must have come from the intent, and an empty one is refused.
			if ("4".equals(title)) {
				// =======变更手机号码时判断新号码输入是否合法=======
				phone = newPhoneInput.getText().toString().trim();
				if (phone == null || phone.length() != 11
						|| !AppUtil.isPhoneNumber(phone)) {
					showToast("新输入手机号码格式不正确！");
				} else {
					sendCode(phone, "1");
				}
			} else {
				if (!"".equals(phone)) {
					if ("1".equals(title)) {
						sendCode(phone, "1");
					} else {
						sendCode(phone, "2");
					}
				} else {
					showToast("手机号码获取异常");
				}

			}
			break;
		case R.id.ibtnBack:
			onBackPressed();
			break;
		default:
			break;
		}

	}

	/**
	 * 提交注册信息
	 */
	private final class RegisterTask extends AsyncTask {

		/**
		 * Chooses the AccountApi call by the static title. An unmatched title, or an exception
		 * (which is printed), leaves the empty HashMap as the result.
		 */
		private Map requestRegister(String... params) {
			Map result = new HashMap();
			AccountApi accountApi = new AccountApi();
			try {
				if ("1".equals(title)) {
					// 用户注册
					result = accountApi.registerUser(params[0], params[1],
							params[2]);
				} else if ("2".equals(title)) {
					// 找回密码
					result = accountApi.resetPassword(params[0], params[1],
							params[2]);
				} else if ("3".equals(title)) {
					// 密码重置
					Map<String, String> map = new HashMap<String, String>();
					map.put("PHONE", params[0].split(",")[0]);
					map.put("OLDPWD", params[0].split(",")[1]);
					map.put("NEWPWD", params[1]);
					map.put("CODE", params[2]);
					result = accountApi.changePassword(map);
				} else if ("4".equals(title)) {
					// 变更手机号码
					Map<String, String> map = new HashMap<String, String>();
					// Mode 4 identifies the account by BGCloudsApp.loginAccount as the old phone;
					// params[0] holds the new number.
					map.put("OLDPHONE", BGCloudsApp.loginAccount);
					map.put("NEWPHONE", params[0]);
					map.put("NEWPWD", params[1]);
					map.put("CODE", params[2]);
					result = accountApi.changePhone(map);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected final Object doInBackground(final Object... params) {
			// The cast succeeds because execute received a single String[], which becomes the
			// varargs array itself.
			return requestRegister((String[]) params);
		}

		@Override
		protected final void onPostExecute(final Object result) {
			Map mapResult = (Map) result;
			LoadingDialogUtil.dismissLoading();
			// On failure, shows the server's MSG if present, otherwise a generic toast. On
			// success, opens AtyLogin with the current phone and then shows any MSG.
			if (MapUtil.isEmpty(mapResult) || !isResponseOk(mapResult)) {
				if (ResultUtil.hasMsg(mapResult)) {
					showToast(mapResult.get("MSG").toString());
				} else {
					showToast("服务开小差了，请稍后尝试！");
				}
				reportError("返回结果失败=======>" + mapResult.toString());
			} else {
				final Bundle bundle = new Bundle();
				bundle.putString("phone", phone);
				openActivity(AtyLogin.class, bundle, true);
				if (ResultUtil.hasMsg(mapResult)) {
					showToast(mapResult.get("MSG").toString());
				}
				AppUtil.log("AtyRegister", "成功返回结果===>" + mapResult.toString(),
						902);
			}
			super.onPostExecute(mapResult);
		}

		@Override
		protected final void onPreExecute() {
			// This loading dialog is dismissed first thing in onPostExecute, whatever the outcome.
			LoadingDialogUtil.showLoading(AtyRegister.this);
		}

	}

	/**
	 * 发送注册验证码任务
	 */
	private final class CodeTask extends AsyncTask {

		@Override
		protected final void onPreExecute() {
			LoadingDialogUtil.showLoading(AtyRegister.this);
		}

		@Override
		protected final Object doInBackground(final Object... params) {
			// As in RegisterTask, the String[] passed to execute arrives as params, so the cast
			// holds.
			return requestCode((String[]) params);
		}

		private Map requestCode(String... params) {
			Map result = new HashMap();
			AccountApi accountApi = new AccountApi();
			try {
				result = accountApi.requestCode(params[0], params[1]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected final void onPostExecute(final Object result) {
			Map mapResult = (Map) result;
			LoadingDialogUtil.dismissLoading();
			if (MapUtil.isEmpty(mapResult) || !isResponseOk(mapResult)) {
				if (ResultUtil.hasMsg(mapResult)) {
					showToast(mapResult.get("MSG").toString());
				} else {
					showToast("网络不稳定，请稍后尝试！");
				}
				reportError("XXX=======>" + mapResult.toString());
			} else {
				AppUtil.log("AtyRegister", "result&&&===>" + mapResult.toString(),
						902);
				// The button is disabled and greyed right away, before the countdown thread sends
				// its first message. countdownActive is set back to true before startCountdown.
				verifyButton.setText("50秒后重新获取");
				verifyButton.setEnabled(false);
				verifyButton.setBackgroundResource(R.drawable.btngraybg);
				countdownActive = true;
				startCountdown();
			}
			super.onPostExecute(mapResult);
		}
	}

	@Override
	public void onBackPressed() {
		// If the launching intent named a "source" activity class, that activity is started.
		// finish runs in every case.
		if (getIntent() != null && getIntent().getExtras() != null
				&& getIntent().getExtras().getString("source") != null) {
			final Intent intent = new Intent();
			intent.setClassName(AtyRegister.this, getIntent().getExtras()
					.getString("source"));
			startActivity(intent);
		}
		finish();
	}
}
