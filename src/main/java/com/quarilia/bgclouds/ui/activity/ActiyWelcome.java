/*
 * Shows the full-screen welcome page, starts push registration and analytics, then stores device
 * details in the user data preferences and, when the network is up, starts a background phone
 * registration. handleRegisterMessage takes the registration result (what 10000). On success it
 * stores the returned SIGNATURE and either opens AtyHome directly or, when auto-login is on and
 * still fresh, starts a LoginTask with the saved name and decrypted password. LoginTask runs the
 * account login off the main thread, then on the main thread either stores the token and
 * credentials before opening AtyHome, or logs out. Without network the page only shows a dialog
 * and never registers.
 */
package com.quarilia.bgclouds.ui.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.quarilia.bgclouds.BGCloudsApp;
import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.ui.AtyBase;
import com.quarilia.bgclouds.ui.widget.WdtSimpleDialog;
import com.quarilia.bgclouds.user.AccountApi;
import com.quarilia.bgclouds.util.AppUtil;
import com.quarilia.bgclouds.util.DesCipher;
import com.quarilia.bgclouds.util.MapUtil;
import com.quarilia.bgclouds.util.PrefsStore;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.stat.a_2;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class ActiyWelcome extends AtyBase implements View.OnClickListener {
	private static final String TAG = "ActWelcome";
    /**
     * Assigned only inside the auto-login branch of handleRegisterMessage; LoginTask reloads it if
     * it is still null.
     */
    PrefsStore settings;
    private DisplayMetrics metrics;
    private TelephonyManager telephony;
    Handler handler;
    LoginTask loginTask;
	Message message = null;
	String versionName;
    String brand;
    String resolution;
    String model;
    String density;
    String os;
    String osVersion;
    String deviceId;
    String buildId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this and the
        // fullscreen flag come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
    			WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.welcome);
		
		// 腾讯云推
        // 设置开启日志
        XGPushConfig.enableDebug(this, true);
        // 注册接口
        message = new PushLogHandler(this).obtainMessage();
        XGPushManager.registerPush(getApplicationContext(),
                new PushRegisterCallback(this));

        // 腾讯云分析
        boolean debugMode = false;
		// Only the exact resource text "true" selects the debug statistics settings; any other
		// value, including "TRUE", selects the release settings.
		if (getResources().getString(R.string.debug).equals("true")) {
			debugMode = true;
		} else {
			debugMode = false;
		}
		setStatDebug(debugMode);
        String appkey = getResources().getString(R.string.APPKEY);
		// If the statistics service fails to start, the failure is only logged and the rest of
		// onCreate still runs.
		try {
			com.tencent.stat.i.a(this, appkey, "2.0.0");
		} catch (a_2 exception) {
			AppUtil.log(TAG, "腾讯云分析", 901);
			exception.printStackTrace();
		}
		
        handler = new WelcomeHandler(this);
        versionName = getResources().getString(R.string.versionName);
        // Kept for enterSystem, which reads the device id from it.
        telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // enterSystem is reached only when the network is up at this point; otherwise the dialog
        // is the only way forward and no registration is started.
        if (!AppUtil.isNetworkAvailable(getApplicationContext())) {// 判断网络是否可用
            WdtSimpleDialog.Builder builder = new WdtSimpleDialog.Builder(this);
            builder.setMessage("网络连接不可用，请检查后重试！");
            builder.setTitle("信息提示");
            builder.setPositiveButton("确定", new QuitDialogListener(this));

            builder.create().show();
        } else {
        	// 启动进入系统
 			enterSystem();
        }
    }
	/**
	 * 设置debug模式<br/>
	 * 
	 * @param isDebugMode
	 *            boolean值，true为设置调试环境，false为正式环境。
	 */
	private static void setStatDebug(boolean isDebugMode) {
		if (isDebugMode) {
			com.tencent.stat.c.a(true);
			com.tencent.stat.c.c(false);
			com.tencent.stat.c.m();

			com.tencent.stat.c.a(com.tencent.stat.h.INSTANT);
		} else {
			com.tencent.stat.c.a(false);
			com.tencent.stat.c.c(true);

			com.tencent.stat.c.a(com.tencent.stat.h.APP_LAUNCH);
			com.tencent.stat.c.m();
		}
	}
	/**
	 * Stores brand, model, OS, resolution, density, device id and build id in the user data
	 * preferences for later readers, then starts RegisterThread only if the network is still
	 * available.
	 */
	private void enterSystem() {
		AppUtil.log(TAG, "enterSystem", 902);
        brand = android.os.Build.BRAND;
        BGCloudsApp.getUserDataPrefs().putString("mBrand", brand);
        model = android.os.Build.MODEL;
        BGCloudsApp.getUserDataPrefs().putString("mModel", model);
        os = "Android";
        BGCloudsApp.getUserDataPrefs().putString("mOs", os);
        osVersion = android.os.Build.VERSION.RELEASE;
        BGCloudsApp.getUserDataPrefs().putString("mOsVersion", osVersion);
        metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Stored as width then height, for example "1080x1920" for a 1080-by-1920 display, taken
        // from the default display in its current orientation.
        resolution = new StringBuilder(String.valueOf(metrics.widthPixels))
                .append("x").append(metrics.heightPixels).toString();
        // 用户分辨率
        BGCloudsApp.getUserDataPrefs().putString("mResolution", resolution);
        // String.valueOf of a float, so a density of 3 is stored as "3.0".
        density = new StringBuilder(String.valueOf(metrics.density)).toString();
        // 用户密度
        BGCloudsApp.getUserDataPrefs().putString("mMidu", density);
        // 用户唯一识别ID
        deviceId = telephony.getDeviceId();
        BGCloudsApp.getUserDataPrefs().putString("mUqid", deviceId);
        // 操作系统ID
        buildId = android.os.Build.ID;
        BGCloudsApp.getUserDataPrefs().putString("mOsid", buildId);
        // The network is checked again because registration starts here; if it has dropped since
        // onCreate, no registration starts and only a log entry records it.
        if (AppUtil.isNetworkAvailable(getApplicationContext())) {
            new RegisterThread(this).start();
        } else {
            // 注册手机失败
        	AppUtil.log(TAG, "注册手机失败", 902);
        }
	}
	/**
	 * 处理手机注册结果，成功后按需自动登录
	 */
	static void handleRegisterMessage(ActiyWelcome welcome, Message message) {
		// Only what 10000 is handled and other codes are ignored. Registration succeeds only when
		// the map is non-empty and isResponseOk accepts it, and SIGNATURE must then be present
		// because it is read without a null check.
		switch (message.what) {
		case 10000: {
			Map obj = (Map) message.obj;
			AppUtil.log(TAG, "www注册手机====>" + obj.toString(), 902);
			if (!MapUtil.isEmpty(obj) && isResponseOk(obj)) {
				AppUtil.log(TAG, "注册手机成功", 901);
				BGCloudsApp.getAppConfig().putString("SIGNATURE", obj.get("SIGNATURE").toString());
				// Each break below leaves the whole switch, so the finish and AtyHome call at the
				// end of this branch run only when no break was taken.
				if (BGCloudsApp.isAutoLogin()) {
					welcome.settings = BGCloudsApp.getUserDataPrefs();
					if (welcome.settings.getString("AutoLoginSetTime") != null) {
						// AutoLoginSetTime must hold a numeric millisecond timestamp, since
						// Long.valueOf throws on anything else and nothing here catches it.
						// 604800000 ms = 7 × 24 × 3600 × 1000, so a value set 8 days ago logs out
						// and opens AtyHome.
						long setTime = Long.valueOf(welcome.settings.getString("AutoLoginSetTime"));
						// 自动登录超过7天后失效
						if (Calendar.getInstance().getTimeInMillis() - setTime > 604800000L) {
							BGCloudsApp.logout();
							welcome.finish();
							welcome.openActivity(AtyHome.class, true);
							break;
						}
						if (welcome.settings.getString("UserName") != null
								&& welcome.settings.getString("UserPswd") != null) {
							// LoginTask's onPostExecute does its own finish and page change, which
							// is why this path breaks before the shared finish below. If
							// decryption throws, the task never starts and control falls through
							// to open AtyHome without logging in.
							welcome.loginTask = welcome.new LoginTask();
							try {
								DesCipher cipher = new DesCipher();
								welcome.loginTask.execute(new String[]{welcome.settings.getString("UserName"),
										cipher.decryptFromHex(welcome.settings.getString("UserPswd"))});
								break;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
				welcome.finish();
				welcome.openActivity(AtyHome.class, true);
				break;
			}
			// Reached for an empty or rejected response; this dialog uses CloseDialogListener,
			// unlike the QuitDialogListener used when offline.
			AppUtil.log(TAG, "注册手机失败" + obj.toString(), 902);
			WdtSimpleDialog.Builder builder = new WdtSimpleDialog.Builder(welcome);
			builder.setMessage("网络不稳定，请检查后重试！");
			builder.setTitle("信息提示");
			builder.setPositiveButton("确定", new CloseDialogListener(welcome));
			builder.create().show();
			break;
		}
		default:
			break;
		}
	}
	/**
     * 用户登录线程请求方法实现类
     */
    private final class LoginTask extends AsyncTask {
    	
        @Override
        protected final Object doInBackground(Object... params) {
        	// params must hold the user name at index 0 and the decrypted password at index 1, as
        	// handleRegisterMessage passes them.
        	return requestLogin((String[]) params);
        }
        

        @Override
        protected final void onPostExecute(Object object) {
        	
        	Map results = (Map) object;
        	// Success needs a non-empty map that isResponseOk accepts, and then both TOKEN and
        	// NICK_NAME must be present because toString is called on them directly.
        	if(!MapUtil.isEmpty(results) && isResponseOk(results)){
            	reportError("登录成功TOKEN=======>" + results.get("TOKEN").toString());
            	BGCloudsApp.getUserDataPrefs().putString("TOKEN", results.get("TOKEN").toString());
            	// 设置登录名称
                BGCloudsApp.nickName = results.get("NICK_NAME").toString().trim();
                if (settings == null) {
                	BGCloudsApp.getInstance();
                	settings  = BGCloudsApp.getUserDataPrefs();
                }
                // Copies the saved credentials into BGCloudsApp. If decryption fails, the error is
                // only printed and loginAccount and loginPassword keep their old values, while the
                // login still counts as successful.
                try {
                    DesCipher cipher = new DesCipher();
                    if (settings.getString("UserName") != null && settings.getString("UserPswd") != null) {
                        BGCloudsApp.loginAccount = settings.getString("UserName");
                        BGCloudsApp.loginPassword = cipher.decryptFromHex(settings.getString("UserPswd"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A non-null MSG from the server is shown as a toast; otherwise reportError is
                // called with the local success text.
                if(results.containsKey("MSG") && results.get("MSG") != null){
                	showToast(results.get("MSG").toString());
                } else {
                	reportError("登录成功！=======>");
                }
        		finish();
                openActivity(AtyHome.class,true);
	            super.onPostExecute(results);
	            return;
			}
        	
            // STATE matches only when it is the String "2", because equals compares it with a
            // String; an Integer 2 falls through to the busy message. Every failure logs the user
            // out and opens AtyHome.
            if (results.containsKey("STATE") && "2".equals(results.get("STATE"))) {
            	if(results.containsKey("MSG") && results.get("MSG") != null){
                	showToast(results.get("MSG").toString());
                } else {
                	reportError("登录失败！=======>");
                }
			} else {
				reportError("服务比较繁忙，请稍后尝试！=======>");
			}
        	BGCloudsApp.logout();
        	openActivity(AtyHome.class,true);
        	reportError("登录失败=======>" + results.toString());
            super.onPostExecute(results);
        }

        private Map requestLogin(String... args) {
        	// Starts as an empty map, so an exception from login reaches onPostExecute as an empty
        	// result and takes the failure path.
        	Map resultsMap = new HashMap();
            AccountApi accountApi = new AccountApi();
            try {
            	resultsMap = accountApi.login(args[0],args[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return resultsMap;
        }

    }
	@Override
	protected final String getPageName() {
	    return "初始化-ActiyWelcome";
	}
	/**
	 * Holds the activity only through a WeakReference, so a pending message does not keep a
	 * finished ActiyWelcome alive; handleMessage logs message.obj under the tag "TPush".
	 */
	private static final class PushLogHandler extends Handler {
		
        WeakReference activityRef;

        PushLogHandler(ActiyWelcome activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            ActiyWelcome activity = (ActiyWelcome) activityRef.get();
            if (activity == null) {
                new ActiyWelcome();
            }
            // message.obj must be non-null here, since toString is called on it directly.
            if (message != null) {
                Log.e("TPush", message.obj.toString());
            }

        }
    }
    @Override
    protected void onResume() {
		super.onResume();
	}
    @Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	public void onClick(View v) {
		
	}
}
