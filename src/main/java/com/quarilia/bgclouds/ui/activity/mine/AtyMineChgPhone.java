/*
 * Screen for changing the phone number in two steps. It first checks the entered phone and
 * password against the logged-in credentials before moving on to the register screen. It also
 * holds a second-step layout, hidden at start, that validates a verification code, a new phone
 * number and a matching password pair. A login guard on resume sends the user back to login when
 * credentials are missing.
 */
package com.quarilia.bgclouds.ui.activity.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarilia.bgclouds.BGCloudsApp;
import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.util.AppUtil;
import com.quarilia.bgclouds.util.LoadingDialogUtil;
import com.quarilia.bgclouds.util.ResponseHandler;
import com.quarilia.bgclouds.ui.AtyBase;
import com.quarilia.bgclouds.ui.activity.AtyLogin;
import com.quarilia.bgclouds.ui.activity.AtyRegister;

/**
 * 更换手机号码界面（我的模块）
 */
public class AtyMineChgPhone extends AtyBase implements View.OnClickListener {
	/** 标题TextView */
	private TextView titleView;
	/** 返回按钮 */
	private ImageButton backButton;
	/** 下一步按钮 */
	private Button nextButton;
	/** 第一步按钮 */
	private Button firstStepButton;
	/** 第二步按钮 */
	private Button secondStepButton;
	/** 获取验证码按钮 */
	protected Button checkCodeButton;
	/** 提交修改按钮 */
	protected Button submitButton;
	/** 加载验证码进度条 */
	protected ProgressBar progressBar;
	/** 第一步布局控件 */
	private LinearLayout verifyPhoneLayout;
	/** 第二步布局控件 */
	private LinearLayout changePhoneLayout;
	/** 当前手机号EditText */
	private EditText currentPhoneEdit;
	/** 当前密码EditText */
	private EditText currentPswdEdit;
	/** 新手机号EditText */
	private EditText newPhoneEdit;
	/** 验证码EditText */
	private EditText verifyCodeEdit;
	/** 新密码EditText */
	private EditText newPswdEdit;
	/** 确认新密码EditText */
	private EditText okNewPswdEdit;
	/**
	 * Handler bound to this activity through ChgPhoneHandler.
	 */
	private Handler handler;
	ResponseHandler responseHandler;
	/**
	 * The code the submit step compares against; equals on a null value fails.
	 */
	protected String verifyCode;

	@Override
	protected final String getPageName() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BGCloudsApp.getInstance().registerActivity(this);
		setContentView(R.layout.mine_chg_phone);
		handler = new ChgPhoneHandler(this);
		responseHandler = new ResponseHandler();
		// 加载顶部控件
		this.backButton = (ImageButton) findViewById(R.id.ibtnBack);
		this.backButton.setVisibility(View.VISIBLE);
		this.backButton.setOnClickListener(this);
		nextButton = (Button) findViewById(R.id.btnNext);
		nextButton.setOnClickListener(this);
		this.titleView = (TextView) findViewById(R.id.topTitle_txt);
		this.titleView.setText(this.getResources().getString(R.string.changePhone));

		// 加载第一步
		verifyPhoneLayout = (LinearLayout) findViewById(R.id.llVerifyPhoneNumber);
		// Only the first step is shown at start, and the second-step layout stays gone.
		verifyPhoneLayout.setVisibility(View.VISIBLE);

		// 加载第二步
		changePhoneLayout = (LinearLayout) findViewById(R.id.llChgPhoneNumber);
		changePhoneLayout.setVisibility(View.GONE);

		/** 初始化 */
		firstStepButton = (Button) findViewById(R.id.btnFirstStep);
		secondStepButton = (Button) findViewById(R.id.btnSecondStep);
		currentPhoneEdit = (EditText) findViewById(R.id.editCurrentPhone);
		currentPswdEdit = (EditText) findViewById(R.id.editCurrentPswd);
		checkCodeButton = (Button) findViewById(R.id.btnCheckCode);
		checkCodeButton.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.proBarRefreshCheckCode);
		// The button to fetch a code starts hidden.
		checkCodeButton.setVisibility(View.GONE);
		newPhoneEdit = (EditText) findViewById(R.id.editNewPhone);
		verifyCodeEdit = (EditText) findViewById(R.id.editVerifyCode);
		newPswdEdit = (EditText) findViewById(R.id.editNewPswd);
		okNewPswdEdit = (EditText) findViewById(R.id.editOkNewPswd);
		submitButton = (Button) findViewById(R.id.btnSubmitChg);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The login guard is repeated on every resume, as on the center screen.
		if (BGCloudsApp.loginAccount == null || BGCloudsApp.loginPassword == null) {
			this.openActivity(AtyLogin.class, true);
		}
	}

	// 处理Handler消息，目前不做任何操作
	static void handleMessage(Message message) {
		int what = message.what;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.ibtnBack:
			// Any loading dialog is dismissed before leaving, so it is not left on screen.
			LoadingDialogUtil.dismissLoading();
			this.onBackPressed();
			break;

		// 下一步
		case R.id.btnNext:
			LoadingDialogUtil.dismissLoading();
			// Inputs are trimmed, so leading or trailing spaces never count toward a match.
			String currentPhone = currentPhoneEdit.getText().toString().trim();
			String currentPswd = currentPswdEdit.getText().toString().trim();
			if ("".equals(currentPhone) || "".equals(currentPswd)) {
				showToast("输入信息不完整，请检查后重试");
			} else if (BGCloudsApp.loginAccount.equals(currentPhone) && BGCloudsApp.loginPassword.equals(currentPswd)) {
				// Matching credentials open the register screen with these string extras.
				Bundle bundle = new Bundle();
				bundle.putString("title", "4");
				bundle.putString("type", "1");
				this.openActivity(AtyRegister.class, bundle, true);
			} else {
				showToast("输入手机号码或密码不正确，请检查后重试");
			}
			break;
		// 提交修改
		case R.id.btnSubmitChg:
			LoadingDialogUtil.dismissLoading();
			String inputCode = verifyCodeEdit.getText().toString().trim();
			// A null verifyCode makes equals false, so every submission fails here until a code
			// has been stored.
			if ("".equals(inputCode) || !inputCode.equals(verifyCode)) {
				showToast("验证码输入错误");
				break;
			}
			String newPhoneNumber = newPhoneEdit.getText().toString().trim();
			// The number must be exactly 11 characters before AppUtil.isPhoneNumber is consulted.
			// For example, a 10-digit entry is rejected by the length test alone.
			if ("".equals(newPhoneNumber) || newPhoneNumber.length() != 11 || !AppUtil.isPhoneNumber(newPhoneNumber)) {
				showToast("手机号码格式输入不正确");
				break;
			}
			String newPswd = newPswdEdit.getText().toString().trim();
			String okNewPswd = okNewPswdEdit.getText().toString().trim();
			// The two new-password fields are compared after trimming. Two empty fields count as
			// equal and pass this check.
			if (!newPswd.equals(okNewPswd)) {
				showToast("两次输入的新密码不一致");
				break;
			}
			break;
		default:
			break;
		}
	}
}
