/*
 * About screen whose four contact rows act on their own displayed text. Two texts are opened as
 * web addresses, one prefills an email draft and one prefills the phone dialer. The back button
 * and the rows all route through the single onClick switch.
 */
package com.quarilia.bgclouds.ui.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quarilia.bgclouds.BGCloudsApp;
import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.ui.AtyBase;

/**
 * 关于（我的模块）
 * 
 */
public class AtyMineAboutBGC extends AtyBase implements View.OnClickListener {

	private ImageButton backButton;
	private TextView titleView;
	private TextView officialView;// 官方网站
	private TextView openView;// 开放平台
	private TextView businessView;// 商务合作
	private TextView contactView;// 联系我们

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity is registered with the application object before its layout is set.
		BGCloudsApp.getInstance().registerActivity(this);
		setContentView(R.layout.mine_about_bgc);
		// 官方网站
		officialView = (TextView) findViewById(R.id.mine_official_tv);
		// 开放平台
		openView = (TextView) findViewById(R.id.mine_open_tv);
		// 商务合作
		businessView = (TextView) findViewById(R.id.mine_business_tv);
		// 联系我们
		contactView = (TextView) findViewById(R.id.mine_contact_tv);
		// The rows share this activity as their listener and are told apart by view id in onClick.
		officialView.setOnClickListener(this);
		openView.setOnClickListener(this);
		businessView.setOnClickListener(this);
		contactView.setOnClickListener(this);
		// 加载顶部控件
		this.titleView = (TextView) findViewById(R.id.topTitle_txt);
		this.titleView.setText(this.getResources().getString(R.string.aboutBgclounds));
		this.backButton = (ImageButton) findViewById(R.id.ibtnBack);
		this.backButton.setVisibility(View.VISIBLE);
		this.backButton.setOnClickListener(this);
	}

	@Override
	protected final String getPageName() {
		// Returns no page name for this screen.
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtnBack:
			this.onBackPressed();
			break;
		case R.id.mine_official_tv:
			// The visible text itself is the target, so changing the displayed string changes
			// where the tap leads.
			openWebPage(officialView.getText().toString());
			break;
		case R.id.mine_open_tv:
			openWebPage(openView.getText().toString());
			break;
		case R.id.mine_business_tv:
			// ACTION_SENDTO with a mailto URI limits the chooser to email apps, with the row text
			// as the recipient.
			Uri uri = Uri.parse("mailto:" + businessView.getText().toString());
			Intent intent = new Intent(Intent.ACTION_SENDTO);
			intent.setData(uri);
			startActivity(intent);
			break;
		case R.id.mine_contact_tv:
			// ACTION_DIAL only fills the dialer with the number and does not place the call.
			Uri mUri = Uri.parse("tel:" + contactView.getText().toString());
			Intent mIntent = new Intent(Intent.ACTION_DIAL);
			mIntent.setData(mUri);
			startActivity(mIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * 打开网页
	 */
	private void openWebPage(String address) {
		// The scheme is always prepended, so the text must be a bare host or path. A text that
		// already starts with a scheme would end up with two.
		Uri uri = Uri.parse("http://" + address);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(it);
	}
}
