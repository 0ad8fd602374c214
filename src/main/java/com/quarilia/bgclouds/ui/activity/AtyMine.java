/*
 * Builds the "Mine" tab screen: it swaps the logged-in and logged-out layouts on each resume,
 * routes taps to related screens, and offers sharing and software upgrade. Every onResume reads
 * the current version name and starts a VersionCheckThread, which posts the server reply as a
 * Message with what 10001 to the handler created in initViews. handleVersionResult takes such a
 * message and copies the upgrade flag, version, release date, log and download URL into instance
 * fields, then relabels the upgrade entry. onClick_Software_Upgrade later reads those same fields
 * to decide whether to show the update dialog and which buttons it gets.
 */
package com.quarilia.bgclouds.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.quarilia.bgclouds.BGCloudsApp;
import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.user.DeviceApi;
import com.quarilia.bgclouds.util.ResponseHandler;
import com.quarilia.bgclouds.util.ResultUtil;
import com.quarilia.bgclouds.util.ScreenSize;
import com.quarilia.bgclouds.util.ActivityHelper;
import com.quarilia.bgclouds.ui.AtyMenuBase;
import com.quarilia.bgclouds.ui.activity.apps.AtyAppsDownloadList;
import com.quarilia.bgclouds.ui.activity.mine.AtyMineAboutBGC;
import com.quarilia.bgclouds.ui.activity.mine.AtyMineCenter;
import com.quarilia.bgclouds.ui.activity.mine.AtyMineFavoFragment;
import com.quarilia.bgclouds.ui.activity.mine.AtyMineFeedback;
import com.quarilia.bgclouds.ui.activity.mine.AtyMineMsgList;
import com.quarilia.bgclouds.ui.widget.WdtCustomDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Registration and login buttons are wired to this activity as their listener; the other rows use
 * separately named onClick_ methods.
 */
public class AtyMine extends AtyMenuBase implements View.OnClickListener{
	private LinearLayout loginLayout,				//已登录
								   registerOrLoginLayout,	//未登录
								   logoutLayout,
								   personalCenterLayout;
	private TextView userNameText;
	private TextView userPhoneText;
	private View logoutDivider;
	private Button registerButton;
	private Button loginButton;
	TextView softwareUpgradeText;
	/**
	 * A new thread is created on every onResume, so this field only holds the most recent one.
	 */
	private VersionCheckThread versionCheckThread;
	private String currentVersion=null;	//当前版本号
	private Handler handler;
	ResponseHandler responseHandler;
	
	String newVersion;		//新版本号
	String releaseDate;		//新版本发布日期
	/**
	 * Only "B" and "C" are treated as an available upgrade; null or any other value counts as
	 * already up to date.
	 */
	String updateFlag;		//升级标识
	String updateLog;		//更新日志
	String downloadUrl;		//下载地址
	ActivityHelper upgradeHelper;
	
	/**
	 * Either the cache path plus "logo.jpg", or null when writing the logo failed; the share
	 * dialog reads it as both image and file path.
	 */
	public static String logoPath;					//分享logo图片的缓存路径
	
	@Override
	protected final void initData() {
		BGCloudsApp.getInstance().registerActivity(this);
	}
	
	@Override
	public final int getLayoutId() {
		return R.layout.mine;
	}

	@Override
	protected final void initViews() {
		// The handler must exist before onResume starts VersionCheckThread, because the thread
		// takes its Message from this field.
		handler = new MineHandler(this);
		responseHandler = new ResponseHandler();
		
		registerOrLoginLayout = (LinearLayout) findViewById(R.id.llRegisterOrLogin);	
		registerButton = (Button) findViewById(R.id.btnRegister);						// 注册按钮
		registerButton.setOnClickListener(this);
		loginButton = (Button) findViewById(R.id.btnLogin);								// 登录按钮
		loginButton.setOnClickListener(this);
		
		personalCenterLayout = (LinearLayout) findViewById(R.id.llPersonalInforCenter);	// 个人信息中心
		
		loginLayout = (LinearLayout) findViewById(R.id.lytLogin);						// 已登录
		logoutDivider = findViewById(R.id.dividerLoginOut);
		logoutLayout = (LinearLayout) findViewById(R.id.llLoginOut);	
		
		softwareUpgradeText = (TextView) findViewById(R.id.softwareUpgrade);			// 软件升级
		
		userNameText = (TextView) findViewById(R.id.userName);							// 当前登录用户
		userPhoneText = (TextView) findViewById(R.id.userPhone);						// 当前登录用户电话
	}
	
	// 处理版本检测结果
	static void handleVersionResult(AtyMine mine, Message msg) {
		// Any what other than 10001 is ignored.
		switch (msg.what) {
		case 10001:
			if (msg.obj != null) {
				try {
					Map obj = (Map) msg.obj;
					if (ResultUtil.hasState(obj)) {
						if (ResultUtil.isStateSuccess(obj)) {
							if (obj.containsKey("UPDATEFLG") && obj.get("UPDATEFLG") != null) {
								// The flag is stored before the other fields are parsed, so a
								// later parse exception still leaves a "B" or "C" flag in place
								// for the upgrade click.
								mine.updateFlag = obj.get("UPDATEFLG").toString();
								// For a flag other than B or C the text is reset and the fields
								// below keep whatever an earlier result stored.
								if (!"B".equals(mine.updateFlag) && !"C".equals(mine.updateFlag)) {
									mine.softwareUpgradeText.setText("检测升级");
									break;
								}
								if (obj.containsKey("CURVER") && obj.get("CURVER") != null) {
									mine.newVersion = obj.get("CURVER").toString();
								}
								if (obj.containsKey("RELEASEDATE") && obj.get("RELEASEDATE") != null) {
									SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
									// RELEASEDATE is read as epoch milliseconds and formatted as
									// yyyy-MM-dd in the default time zone; a non-numeric value
									// throws and lands in the catch below.
									long time = Long.valueOf(obj.get("RELEASEDATE").toString());
									Calendar calendar = Calendar.getInstance();
									calendar.setTimeInMillis(time);
									mine.releaseDate = format.format(calendar.getTime());
								}
								if (obj.containsKey("UPDATELOG") && obj.get("UPDATELOG") != null) {
									mine.updateLog = obj.get("UPDATELOG").toString();
								}
								if (obj.containsKey("DOWNURL") && obj.get("DOWNURL") != null) {
									mine.downloadUrl = obj.get("DOWNURL").toString();
								}
								mine.softwareUpgradeText.setText("发现新版本");
							}
							// A successful reply without UPDATEFLG changes nothing, not even the
							// label.
							break;
						}
						// Past this point the reply carried a state that was not success.
						ResultUtil.log("AtyMine", "版本更新检测失败" + obj, 902);
						// When the reply carries its own message, ResponseHandler reports it;
						// otherwise a generic toast is shown.
						if (ResultUtil.hasMsg(obj)) {
							mine.responseHandler.handleError(new MineMessageCallback(mine), mine, obj);
							break;
						}
						ResultUtil.log("AtyMine", "版本更新检测失败" + obj, 902);
						mine.showToast("版本更新检测失败");
						break;
					}
					// Reached when the reply has no state at all.
					ResultUtil.log("AtyMine", "版本更新检测,解析发生异常" + obj, 902);
					mine.showToast("版本更新检测,解析发生异常");
					break;
				} catch (Exception e) {
					e.printStackTrace();
					ResultUtil.log("AtyMine", "版本更新检测发生异常" + e.getMessage(), 902);
					mine.showToast("版本更新检测发生异常");
					break;
				}
			}
			// Reached only when msg.obj is null.
			ResultUtil.log("AtyMine", "版本更新检测失败", 902);
			mine.showToast("版本更新检测失败");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Logged in shows the user block with nickname and account; logged out shows the register
		// and login buttons, and the logout row and divider stay hidden in both cases.
		if (BGCloudsApp.isLoggedIn()) {
			userNameText.setText(BGCloudsApp.nickName);
			userPhoneText.setText(BGCloudsApp.loginAccount);
			registerOrLoginLayout.setVisibility(View.GONE);
			logoutDivider.setVisibility(View.GONE);
			logoutLayout.setVisibility(View.GONE);
			loginLayout.setVisibility(View.VISIBLE);
		} else {
			registerOrLoginLayout.setVisibility(View.VISIBLE);
			loginLayout.setVisibility(View.GONE);
			logoutDivider.setVisibility(View.GONE);
			logoutLayout.setVisibility(View.GONE);
		}
		
		//获取当前版本
		currentVersion = getResources().getString(R.string.versionName);
		versionCheckThread = new VersionCheckThread();
		versionCheckThread.start();
	}
	
	// 注册，登录按钮单击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRegister:	// 注册
		{
			// Both extras are "1"; AtyRegisterVerify reads them under the keys title and type.
			Bundle params=new Bundle();
			params.putString("title", "1");
			params.putString("type", "1");
			openActivity(AtyRegisterVerify.class, params, false);
			break;
		}
		case R.id.btnLogin:		// 登录
		{
			openActivity(AtyLogin.class, false);
			break;
		}
		}

	}
	
	// 个人信息中心
	public void onClick_Personal_Center(View v) {
		
		openActivity(AtyMineCenter.class, false);
	}
	
	// 我的收藏
	public void onClick_My_Favorite(View v) {
		// Opens favorites only when both the stored account and the stored password are non-null;
		// otherwise it goes to the login screen.
		if(BGCloudsApp.loginAccount != null && BGCloudsApp.loginPassword != null){
			openActivity(AtyMineFavoFragment.class, false);
		}else{
			Intent intent = new Intent();
			intent.setClass(this, AtyLogin.class);
			startActivity(intent);
		}
	}
	
	// 我的消息
	public void onClick_My_Message(View v) {
		openActivity(AtyMineMsgList.class, false);
	}
	
	// 我的下载
	public void onClick_My_Download(View v) {
		openActivity(AtyAppsDownloadList.class, false);
	}
	
	// 反馈-建议
	public void onClick_Feedback_Suggestion(View v) {
		openActivity(AtyMineFeedback.class, false);
	}
	
	// 关于BGCloud
	public void onClick_About_Bgclounds(View v) {
		openActivity(AtyMineAboutBGC.class, false);
	}

    public void onClick_Share_With(View v) {
         OnekeyShare oks = new OnekeyShare();
         oks.setNotification(R.drawable.share_logo, getResources().getString(R.string.app_name));
         oks.setAddress("12345678901");
         // title标题
         oks.setTitle(getResources().getString(R.string.app_name));
         // titleUrl是标题的网络链接
         oks.setTitleUrl("http://www.app.example/download.jsp?");
         // text是分享文本
         oks.setText("最具服务精神和公信力的现货电子交易、现代物流和互联网金融服务平台" + " "
                 + " http://www.app.example/download.jsp?");

         try {
        	 // 将分享logo写入缓存目录
        	 String parentFolderPath = cn.sharesdk.framework.utils.R.getCachePath(this, null);
        	 // The cache path is joined directly with the file name, so it is expected to end with
        	 // a separator.
        	 logoPath = parentFolderPath + "logo.jpg";
        	 File logoFile = new File(logoPath);
        	 // An existing logo is deleted first, so every share rewrites it from the drawable.
        	 if(logoFile.exists())
        	 {
        		 logoFile.delete();
        		 logoFile = new File(logoPath);
        	 }
				if (!logoFile.exists()) 
	            {
					logoFile.createNewFile();
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_logo);
					FileOutputStream fos = new FileOutputStream(logoFile);
					// Quality 100 is the highest JPEG setting; the stream is flushed and closed
					// only on this path, and any failure drops to the catch.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos); 
					fos.flush(); 
					fos.close(); 
	            }
			} catch (Throwable e) {
				e.printStackTrace();
				// Clearing the path makes the share go ahead without the local image.
				logoPath = null;
			}
         String uripath = "android.resource://" +getResources().getResourcePackageName(R.drawable.ic_launcher)+ "/"  
                 + getResources().getResourceTypeName(R.drawable.ic_launcher)+ "/"   + getResources().getResourceEntryName(R.drawable.ic_launcher); 
         Uri uri = Uri.parse(uripath);
         // imagePath是图片的本地路径
         oks.setImagePath(logoPath); 
         oks.setUrl("http://www.app.example/download.jsp?");
         oks.setFilePath(logoPath);
         // comment是我对这条分享的评论
         oks.setComment("最具服务精神和公信力的现货电子交易、现代物流和互联网金融服务平台");
         // site是分享此内容的网站名称
         oks.setSite(getResources().getString(R.string.app_name));
         // siteUrl是分享此内容的网站地址
         oks.setSiteUrl("http://www.app.example/download.jsp?");
         oks.setVenueName("SAMPLEVENUE");
         oks.setVenueDescription("This is a beautiful place!");
         // silent是否直接分享
         oks.setSilent(false);
         oks.setShareFromQQAuthSupport(false);
         // 设置分享为对话框
         oks.setDialogMode();
         LayoutInflater inflater = LayoutInflater.from(this);
         View view = inflater.inflate(R.layout.infor_details, null);
         // 设置编辑页面的背景
         oks.setEditPageBackground(view);
         //设置安装地址
         oks.setInstallUrl("http://www.app.example/download.jsp?");
         //设置apk执行url
         oks.setExecuteUrl("kakaoTalkTest://starActivity");
         // 启动分享
         oks.show(this);
	} 
	
	// 软件升级执行
	public void onClick_Software_Upgrade(View v) {
		// updateFlag stays null until a successful reply with UPDATEFLG has been handled, so
		// tapping before that says the app is current.
		if(updateFlag != null)
		{
			// A ScreenSize is created only when no instance exists yet.
			if (ScreenSize.getInstance() == null) {
				new ScreenSize(getWindowManager(), this);
			}
			
			if (!updateFlag.equals("B") && !updateFlag.equals("C")) {
				showToast("已是最新版本");
			} else {
				WdtCustomDialog.Builder builder = new WdtCustomDialog.Builder(this);
				LayoutInflater inflater = LayoutInflater.from(this);
				View view = inflater.inflate(R.layout.soft_update, null);

				((TextView) view.findViewById(R.id.txtCurrentVersionVal)).setText(currentVersion);
				((TextView) view.findViewById(R.id.txtNewVersionVal)).setText(newVersion);
				((TextView) view.findViewById(R.id.txtReleaseDateVal)).setText(releaseDate);
				((TextView) view.findViewById(R.id.txtNewVersionFeatureVal)).setText(Html.fromHtml(ResultUtil.normalizeText(ResultUtil.toHalfWidth(updateLog))));
				builder.setContentView(view);

				builder.setTitle("更新提示");
				// The positive button always shows; it is bound to LogoutConfirmListener with this
				// activity.
				builder.setPositiveButton("立刻升级", new LogoutConfirmListener(
						this));
				// 仅在标识为B时允许稍后升级
				if (updateFlag.equals("B")) {
					// With flag "C" the dialog has only the upgrade button.
					builder.setNegativeButton("稍后升级", new CancelDialogListener(this));
				}
				builder.create().show();
			}
		}
		else
		{
			showToast("已是最新版本");
		}
	}
	
	@Override
	public final int getMenuIndex() {
		// Index 3 is this screen's position in the menu that AtyMenuBase manages.
		return 3;
	}
	
	@Override
	protected final String getPageName() {
		return "AtyMine-我的";
	}
	
	@Override
	public void onBackPressed() {
		// Back goes to AtyHome with flags instead of the default finish.
		openActivityWithFlags(AtyHome.class, true);
	}
	
	// 获取版本号
	public final class VersionCheckThread  extends Thread {
		@Override
		public final void run() {
			// Uses the activity's handler, so initViews must have run before this thread starts.
			Message msg=handler.obtainMessage(10001);	//发消息时，消息标识
			Map<String, Object> data = new HashMap<String, Object>();									//接收网络返回的结果
			DeviceApi deviceApi=new DeviceApi();
			Map<String,String> postData=new HashMap<String, String>();
			// The request sends TYPE "A" with the current version name.
			postData.put("TYPE", "A");
			postData.put("VERSION", currentVersion);		//当前版本号
			try {
				// The request is sent after a 500 ms pause.
				Thread.sleep(500);
				data=deviceApi.checkVersion(postData);	//网络请求
				
				if(data == null)
				{
					// A null reply is replaced by an empty map, so the posted obj is never null.
					data = new HashMap<String, Object>();
				}
				
				if(data.size()==0)
				{
					ResultUtil.log("AtyMine", "版本检测结果" + data, 902);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If checkVersion threw, data is still the empty map created above.
			msg.obj=data;
			// The message is sent whether the request succeeded, failed or threw.
			msg.sendToTarget();
		}
	}
}
