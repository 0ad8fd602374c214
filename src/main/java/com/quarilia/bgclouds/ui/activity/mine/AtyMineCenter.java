/*
 * Personal-center screen that sends the user to login whenever no credentials are held. It offers
 * public click handlers that open the info, password and phone screens. Logging out first shows a
 * full-screen confirmation popup whose cancel and confirm buttons receive this activity.
 */
package com.quarilia.bgclouds.ui.activity.mine;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarilia.bgclouds.BGCloudsApp;
import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.ui.AtyBase;
import com.quarilia.bgclouds.ui.activity.AtyLogin;
import com.quarilia.bgclouds.ui.activity.AtyRegisterVerify;

/**
 * 个人中心（我的模块）
 * 
 */
public class AtyMineCenter extends AtyBase implements View.OnClickListener {

	private ImageButton backButton;
	/**
	 * The field is package-visible rather than private, so classes in this package, such as the
	 * two popup listeners that receive this activity, can reach it.
	 */
	PopupWindow popupWindow;
	private ImageButton cancelButton;
	private ImageButton sureButton;
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BGCloudsApp.getInstance().registerActivity(this);
		setContentView(R.layout.mine_center);

		// 加载顶部控件
		this.backButton = (ImageButton) findViewById(R.id.ibtnBack);
		this.backButton.setVisibility(View.VISIBLE);
		this.backButton.setOnClickListener(this);
		this.titleView = (TextView) findViewById(R.id.topTitle_txt);
		this.titleView.setText(this.getResources().getString(R.string.personalCenter));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This check runs on every resume, not only on creation, so a session cleared while away
		// is caught when the user returns.
		if (BGCloudsApp.loginAccount == null || BGCloudsApp.loginPassword == null) {
			this.openActivity(AtyLogin.class, true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtnBack:
			this.onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	protected final String getPageName() {
		return null;
	}

	// 个人信息
	public void onClick_Personal_Info(View view) {
		// These handlers are not registered in onCreate. They take a View so they match the
		// click-handler signature.
		this.openActivity(AtyMineInfo.class, false);
	}

	// 修改登录密码
	public void onClick_Chg_Pswd(View view) {
		Bundle bundle = new Bundle();
		// Both extras are passed as strings to the verification screen.
		bundle.putString("title", "3");
		bundle.putString("type", "2");
		this.openActivity(AtyRegisterVerify.class, bundle, false);
	}

	// 更换手机号码
	public void onClick_Chg_Phone_Number(View view) {
		this.openActivity(AtyMineChgPhone.class, false);
	}

	/**
	 * 退出登录
	 */
	public void onClick_Login_Out(View view) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// With a null root, the attachToRoot flag has no effect and the inflated view is returned
		// unattached.
		View popupView = inflater.inflate(R.layout.exitpop, null, true);
		TextView msgView = (TextView) popupView.findViewById(R.id.exit_pop_message);
		msgView.setText("确定要退出当前登录账号?");
		cancelButton = (ImageButton) popupView.findViewById(R.id.cancel);
		sureButton = (ImageButton) popupView.findViewById(R.id.sure);
		// Focus starts on cancel, so the default choice does not log out.
		cancelButton.requestFocus();
		cancelButton.setOnClickListener(new DismissDialogListener(AtyMineCenter.this));
		sureButton.setOnClickListener(new LogoutClickListener(AtyMineCenter.this));
		// The popup covers the whole window, and the final true makes it focusable so it takes key
		// input.
		popupWindow = new PopupWindow(popupView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		// Older PopupWindow versions need a background before a back press or an outside touch
		// will dismiss the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
		popupWindow.update();
	}

}
