/*
 * Login screen that checks an 11-digit phone number and a non-empty password, then runs the server
 * login on a background thread through LoginTask. A successful result fills the static login
 * fields on BGCloudsApp and writes the token and auto-login data to the user-data prefs. It also
 * keeps a comma-separated "UserList" of remembered accounts in the "userinfo" prefs, with the most
 * recent account last. It then opens the screen named by the "source" extra, or simply closes.
 * onCreate must run first, because it finds every view and creates the first task that onClick and
 * onPostExecute use.
 */
package com.quarilia.bgclouds.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quarilia.bgclouds.BGCloudsApp;
import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.util.AppUtil;
import com.quarilia.bgclouds.util.DesCipher;
import com.quarilia.bgclouds.util.LoadingDialogUtil;
import com.quarilia.bgclouds.util.MapUtil;
import com.quarilia.bgclouds.util.PrefsStore;
import com.quarilia.bgclouds.util.ResultUtil;
import com.quarilia.bgclouds.ui.AtyBase;
import com.quarilia.bgclouds.ui.adapter.AutoCompleteAdapter;
import com.quarilia.bgclouds.user.AccountApi;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AtyLogin extends AtyBase implements View.OnClickListener {
	/**
	 * An AsyncTask instance can run only once, so onClick replaces this with a new task after it
	 * has FINISHED.
	 */
	private LoginTask loginTask;

	private AutoCompleteTextView userNameEdit;
	private EditText passwordEdit;
	private Button loginButton;
	private Button registerButton;
	private TextView forgetPasswordText;
	private ImageButton backButton;
	CheckBox rememberCheckBox, autoLoginCheckBox;

	// 由启动Intent传入的预置手机号码
	private static String presetPhone = "";

	/**
	 * Backed by the "userinfo" prefs; it holds only the "UserList" key read and written here.
	 */
	private PrefsStore userInfoStore;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		userInfoStore = new PrefsStore(this, "userinfo");
		userNameEdit = (AutoCompleteTextView) findViewById(R.id.editUserName);
		passwordEdit = (EditText) findViewById(R.id.editUserPwd);
		backButton = (ImageButton) findViewById(R.id.ibtnBack);

		// 通过AutoCompleteAdapter 类加入下拉列表的登录记忆
		if (userInfoStore.getString("UserList") != null) {
			ArrayList<String> userList = new ArrayList<String>();
			// Accounts are stored oldest first, so the last element is the most recent login. For
			// example, "a,b" gives the suggestions [a, b] and puts b in the field.
			String[] list = userInfoStore.getString("UserList").split(",");

			for (int i = 0; i < list.length; i++) {
				userList.add(list[i]);
			}
			AutoCompleteAdapter userNameAdapter = new AutoCompleteAdapter(this,
					userList, "userinfo");
			userNameEdit.setAdapter(userNameAdapter);
			userNameEdit.setText(list[list.length - 1]);
			passwordEdit.requestFocus();
		} else {
			userNameEdit.requestFocus();
		}
		rememberCheckBox = (CheckBox) findViewById(R.id.chkBoxMemory);
		// Remember defaults to on, so a successful login saves the account unless the user clears
		// the box.
		rememberCheckBox.setChecked(true);
		rememberCheckBox.setOnCheckedChangeListener(new RememberCheckListener(
				this));
		
		autoLoginCheckBox = (CheckBox) findViewById(R.id.chkBoxAutoLogin);
		autoLoginCheckBox.setOnCheckedChangeListener(new AutoLoginCheckListener(
				this));

		loginButton = (Button) findViewById(R.id.btnLogin);
		registerButton = (Button) findViewById(R.id.regeditBtn);
		forgetPasswordText = (TextView) findViewById(R.id.forgetTxt);

		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		forgetPasswordText.setOnClickListener(this);
		backButton.setOnClickListener(this);
		Intent intent = getIntent();
		if (intent != null) {
			presetPhone = intent.getStringExtra("phone");
		}
		// A phone number passed by the caller replaces the remembered account shown by the block
		// above.
		if (presetPhone != null && !"".equals(presetPhone)) {
			userNameEdit.setText(presetPhone);
		}
		loginTask = new LoginTask();
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ibtnBack:
			onBackPressed();
			break;
		case R.id.regeditBtn:
			// 注册操作
			Bundle bundle = new Bundle();
			bundle.putString("title", "1");
			bundle.putString("type", "1");
			openActivity(AtyRegisterVerify.class, bundle, true);
			break;
		case R.id.btnLogin:
			hideKeyboard();
			// 从文本框中获取的用户输入的帐号、密码
			String name = userNameEdit.getText().toString().trim();
			String pwd = passwordEdit.getText().toString().trim();

			// name comes from trim(), so it is never null; the length check rejects anything other
			// than 11 characters before AppUtil.isPhoneNumber runs.
			if (name == null || name.length() != 11
					|| !AppUtil.isPhoneNumber(name)) {
				showToast("用户名不正确！");
				return;
			}
			if ("".equals(pwd)) {
				showToast("密码不能为空！");
				return;
			}
			if (AppUtil.isNetworkAvailable(getApplicationContext())) {
				// A RUNNING task makes the tap only report a message, so one login can't start
				// twice while the first is in flight.
				if (loginTask.getStatus() == AsyncTask.Status.PENDING) {
					loginTask.execute(new String[] { name, pwd });
				} else if (loginTask.getStatus() == AsyncTask.Status.RUNNING) {
					reportError("正在更新数据......");
				} else if (loginTask.getStatus() == AsyncTask.Status.FINISHED) {
					loginTask = new LoginTask();
					loginTask.execute(new String[] { name, pwd });
				}
			} else {
				showNetworkError();
			}
			break;
		case R.id.forgetTxt:
			// 忘记密码
			Bundle forgetPwdBundle = new Bundle();
			forgetPwdBundle.putString("title", "2");
			forgetPwdBundle.putString("type", "2");
			openActivity(AtyRegisterVerify.class, forgetPwdBundle, true);
			break;
		default:
			break;
		}
	}

	@Override
	protected final String getPageName() {
		return "用户登录";
	}

	private final class LoginTask extends AsyncTask {

		protected final void onPreExecute() {
			LoadingDialogUtil.showLoading(AtyLogin.this);
			loginButton.setEnabled(false);
		}

		/**
		 * Returns the raw response map from requestLogin; it is cast back to a Map in
		 * onPostExecute on the UI thread.
		 */
		protected final Object doInBackground(Object[] params) {
			return requestLogin((String[]) params);
		}

		@SuppressWarnings({ "rawtypes", "unchecked" })
		protected final void onPostExecute(Object result) {
			Map map = (Map) result;
			// The button is enabled again and the dialog dismissed before the result branches, so
			// both success and failure leave the screen usable.
			loginButton.setEnabled(true);

			LoadingDialogUtil.dismissLoading();
			// Success needs a non-empty map that AtyLogin.isResponseOk accepts, and then TOKEN and
			// NICK_NAME are read from it.
			if (!MapUtil.isEmpty(map) && AtyLogin.isResponseOk(map)) {
				reportError("登录成功TOKEN=======>" + map.get("TOKEN").toString());
				BGCloudsApp.loginAccount = userNameEdit.getText().toString()
						.trim();
				BGCloudsApp.loginPassword = passwordEdit.getText().toString().trim();
				BGCloudsApp.nickName = map.get("NICK_NAME").toString().trim();

				if (rememberCheckBox.isChecked()) {
					if (userInfoStore.getString("UserList") != null) {
						// A new account is appended at the end. An account that is already listed
						// is moved to the end by buildUserList, so it becomes the last element
						// that onCreate preselects.
						if (!userInfoStore.getString("UserList").contains(userNameEdit.getText().toString().trim())) {
							userInfoStore.putString(
									"UserList",
									userInfoStore.getString("UserList")
											+ ","
											+ userNameEdit.getText().toString()
													.trim());
						} else {
							String userlist[] = userInfoStore.getString("UserList")
									.split(",");
							userInfoStore.putString(
									"UserList",
									buildUserList(userlist, userNameEdit
											.getText().toString().trim()));
						}
					} else {
						// The first saved account is stored after a comma, so a later split yields
						// an empty string as the first element.
						userInfoStore.putString(
								"UserList",
								","
										+ userNameEdit.getText().toString()
												.trim());
					}
				} else {
					// With remember off, the account is removed from the saved list. Accounts are
					// never added in this case.
					if (userInfoStore.getString("UserList") != null) {
						String userlist[] = userInfoStore.getString("UserList").split(
								",");
						userInfoStore.putString(
								"UserList",
								removeUserFromList(userlist, userNameEdit
										.getText().toString().trim()));
					}
				}

				// With auto-login on, the flag, the current time in milliseconds, the user name
				// and the password are saved. The password is stored as the hex output of
				// DesCipher.encryptToHex. If encryption throws, the other keys are still written.
				if (autoLoginCheckBox.isChecked()) {
					BGCloudsApp.getUserDataPrefs().setFlag("AutoLogin");
					BGCloudsApp.getUserDataPrefs().putString(
							"AutoLoginSetTime",
							new StringBuilder().append(
									Calendar.getInstance().getTimeInMillis())
									.toString());
					BGCloudsApp.getUserDataPrefs().putString(
							"UserName",
							userNameEdit.getText().toString().trim());
					try {
						DesCipher desCipher = new DesCipher();
						BGCloudsApp.getUserDataPrefs().putString(
								"UserPswd",
								desCipher.encryptToHex(passwordEdit.getText()
										.toString().trim()));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Turning auto-login off removes the flag and the stored credentials, but
					// leaves AutoLoginSetTime in place.
					BGCloudsApp.getUserDataPrefs().remove("AutoLogin");
					BGCloudsApp.getUserDataPrefs().remove("UserName");
					BGCloudsApp.getUserDataPrefs().remove("UserPswd");
				}

				// 记录登录成功后的Token
				BGCloudsApp.getUserDataPrefs().putString("TOKEN",
						map.get("TOKEN").toString());
				if (map.containsKey("MSG") && map.get("MSG") != null) {
					showToast(map.get("MSG").toString());
				} else {
					showToast("登录成功");
				}

				// The "source" extra is taken as a class name in this package's context. A value
				// containing "AtyInforDetails" goes to AtyHome instead of back to that screen.
				if (getIntent() != null && getIntent().getExtras() != null
						&& getIntent().getExtras().getString("source") != null) {
					if (getIntent().getExtras().getString("source")
							.contains("AtyInforDetails")) {
						openActivity(AtyHome.class, true);
					} else {
						Intent intent = new Intent();
						intent.setClassName(AtyLogin.this,
								getIntent().getExtras().getString("source"));
						startActivity(intent);
					}
					finish();
					super.onPostExecute(map);
					return;
				} else {
					finish();
					super.onPostExecute(map);
					return;
				}
			} else {
				// STATE "2" shows the server message and clears the password field. Any other
				// failure shows the server message if ResultUtil.hasMsg finds one, or else a
				// generic busy message.
				if (map.containsKey("STATE")
						&& "2".equals(map.get("STATE"))) {
					showToast(map.get("MSG").toString());
					passwordEdit.setText("");
				} else {
					if (ResultUtil.hasMsg(map)) {
						showToast(map.get("MSG").toString());
					} else {
						showToast("服务比较繁忙，请稍后尝试！");
					}
				}
				reportError("登录失败=======>" + map.toString());
				super.onPostExecute(map);
				
				return;
			}
		}

		@SuppressWarnings({ "rawtypes", "unchecked" })
		private Map requestLogin(String... params) {
			Map map = new HashMap();

			AccountApi accountApi = new AccountApi();
			try {
				map = accountApi.login(params[0], params[1]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return map;
		}
	}

	/**
	 * 生成新的UserList，将已存在的用户名移到末尾
	 * 
	 * @param originalUserList
	 *            原始数据
	 * @param phoneNum
	 *            选中的当前元素
	 * @return 返回新的UserList
	 */
	public final String buildUserList(String originalUserList[], String phoneNum) {
		if (originalUserList == null || phoneNum == null) {
			return null;
		}
		List<String> userListLst = new ArrayList<String>();
		for (int i = 0; i < originalUserList.length; i++) {
			if (!originalUserList[i].equals(phoneNum)) {
				userListLst.add(originalUserList[i]);
			}
		}
		userListLst.add(userNameEdit.getText().toString().trim());
		StringBuilder linkedStr = new StringBuilder("");
		for (int j = 0; j < userListLst.size(); j++) {
			linkedStr.append(userListLst.get(j) + ",");
		}
		String tmp = linkedStr.toString();
		// Removes the trailing comma added by the loop above. The appended name means the list
		// always has at least one entry.
		return tmp.substring(0, tmp.length() - 1);
	}

	/**
	 * 生成新的UserList，移除指定的用户名
	 */
	public static String removeUserFromList(String userList[], String phoneNum) {
		// Drops every entry equal to phoneNum and joins the rest with commas. For example, [a, b,
		// a] with "a" gives "b".
		if (userList == null || phoneNum == null) {
			return null;
		}
		List<String> userListLst = new ArrayList<String>();
		for (int i = 0; i < userList.length; i++) {
			if (!userList[i].equals(phoneNum)) {
				userListLst.add(userList[i]);
			}
		}
		StringBuilder linkedStr = new StringBuilder("");
		for (int j = 0; j < userListLst.size(); j++) {
			linkedStr.append(userListLst.get(j) + ",");
		}
		String tmp = linkedStr.toString();
		// Removes the trailing comma added by the loop above.
		return tmp.substring(0, tmp.length() - 1);
	}
}
