/*
 * Shows and edits the logged-in user's profile: the phone number, the nickname and a three-level
 * province, city and county address. onCreate sends a user with no login to AtyLogin; otherwise it
 * runs ProfileTask with no changes to load the profile. The loaded PROVINCE, CITY and COUNTY
 * become preselection values, and selectProvince then fills the province spinner and starts the
 * cascade. The package-private fields and helper methods are what the selection listener classes
 * in this package work with. The save button packs the names and address into a second
 * ProfileTask, which sends them instead of querying.
 */
package com.quarilia.bgclouds.ui.activity.mine;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.quarilia.bgclouds.BGCloudsApp;
import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.ui.AtyBase;
import com.quarilia.bgclouds.ui.activity.AtyLogin;
import com.quarilia.bgclouds.user.AccountApi;
import com.quarilia.bgclouds.util.LoadingDialogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人信息：查询(YSH2108)并修改(YSH2107)昵称和所在地区，地区由省、市、县区三级联动选择
 */
public class AtyMineInfo extends AtyBase implements View.OnClickListener {

	/**
	 * The spinners cascade: selectProvince sets the province listener, and
	 * fillDefaultCountySpinner sets the city and county listeners.
	 */
	Spinner provinceSpinner;
	Spinner citySpinner;
	Spinner countySpinner;
	/**
	 * Not assigned anywhere in this class; they start null and are left to the selection
	 * listeners.
	 */
	Integer provinceIndex;
	Integer cityIndex;
	/**
	 * Sent as PROVINCE, CITY and COUNTY on save. They start null, so saving before any selection
	 * puts null values into the request map.
	 */
	String provinceName;
	String cityName;
	String countyName;
	/** 已保存的省、市、县区，用于预选，选择县区后清除 */
	String provinceValue;
	String cityValue;
	String countyValue;
	ArrayAdapter<CharSequence> cityAdapter;
	/**
	 * Address text sent as ADDRESS without trimming; provinceOnly overwrites it with the province
	 * name alone.
	 */
	EditText displayEdit;
	private EditText nickNameEdit;
	private TextView phoneText;
	/**
	 * Built once in onCreate and reused as the parent of every CitySelectListener that
	 * fillDefaultCountySpinner creates.
	 */
	private ProvinceSelectListener provinceListener;

	/** 省份位置对应的城市列表 */
	int[] provinceItemIds = { R.array.beijing_province_item, R.array.tianjin_province_item, R.array.hebei_province_item, R.array.shanxi_province_item,
			R.array.innerMongolia_province_item, R.array.liaoning_province_item, R.array.jilin_province_item, R.array.heilongjiang_province_item,
			R.array.shanghai_province_item, R.array.jiangsu_province_item, R.array.zhejiang_province_item, R.array.anhui_province_item,
			R.array.fujian_province_item, R.array.jiangxi_province_item, R.array.shandong_province_item, R.array.henan_province_item,
			R.array.hubei_province_item, R.array.hunan_province_item, R.array.guangdong_province_item, R.array.guangxi_province_item,
			R.array.hainan_province_item, R.array.chongqing_province_item, R.array.sichuan_province_item, R.array.guizhou_province_item,
			R.array.yunnan_province_item, R.array.tibet_province_item, R.array.shaanxi_province_item, R.array.gansu_province_item,
			R.array.qinghai_province_item, R.array.ningxia_province_item, R.array.xinjiang_province_item, R.array.taiwan_province_item,
			R.array.hongkong_province_item, R.array.macau_province_item };
	/**
	 * Per-province tables, each holding one string-array id per entry, numbered by suffix from 0;
	 * Beijing, Tianjin, Shanghai and Chongqing have a single entry. provinceItemIds has 34
	 * entries, but only 31 such tables exist, none for its last three (Taiwan, Hong Kong, Macau),
	 * which matches provinceOnly.
	 */
	int[] beijingCityItems = { R.array.beijing_city_0 };
	int[] tianjinCityItems = { R.array.tianjin_city_0 };
	int[] hebeiCityItems = { R.array.hebei_city_0, R.array.hebei_city_1, R.array.hebei_city_2, R.array.hebei_city_3,
			R.array.hebei_city_4, R.array.hebei_city_5, R.array.hebei_city_6, R.array.hebei_city_7,
			R.array.hebei_city_8, R.array.hebei_city_9, R.array.hebei_city_10 };
	int[] shanxiCityItems = { R.array.shanxi_city_0, R.array.shanxi_city_1, R.array.shanxi_city_2, R.array.shanxi_city_3,
			R.array.shanxi_city_4, R.array.shanxi_city_5, R.array.shanxi_city_6, R.array.shanxi_city_7,
			R.array.shanxi_city_8, R.array.shanxi_city_9, R.array.shanxi_city_10 };
	int[] innerMongoliaCityItems = { R.array.innerMongolia_city_0, R.array.innerMongolia_city_1, R.array.innerMongolia_city_2, R.array.innerMongolia_city_3,
			R.array.innerMongolia_city_4, R.array.innerMongolia_city_5, R.array.innerMongolia_city_6, R.array.innerMongolia_city_7,
			R.array.innerMongolia_city_8, R.array.innerMongolia_city_9, R.array.innerMongolia_city_10, R.array.innerMongolia_city_11 };
	int[] liaoningCityItems = { R.array.liaoning_city_0, R.array.liaoning_city_1, R.array.liaoning_city_2, R.array.liaoning_city_3,
			R.array.liaoning_city_4, R.array.liaoning_city_5, R.array.liaoning_city_6, R.array.liaoning_city_7,
			R.array.liaoning_city_8, R.array.liaoning_city_9, R.array.liaoning_city_10, R.array.liaoning_city_11,
			R.array.liaoning_city_12, R.array.liaoning_city_13 };
	int[] jilinCityItems = { R.array.jilin_city_0, R.array.jilin_city_1, R.array.jilin_city_2, R.array.jilin_city_3,
			R.array.jilin_city_4, R.array.jilin_city_5, R.array.jilin_city_6, R.array.jilin_city_7,
			R.array.jilin_city_8 };
	int[] heilongjiangCityItems = { R.array.heilongjiang_city_0, R.array.heilongjiang_city_1, R.array.heilongjiang_city_2, R.array.heilongjiang_city_3,
			R.array.heilongjiang_city_4, R.array.heilongjiang_city_5, R.array.heilongjiang_city_6, R.array.heilongjiang_city_7,
			R.array.heilongjiang_city_8, R.array.heilongjiang_city_9, R.array.heilongjiang_city_10, R.array.heilongjiang_city_11,
			R.array.heilongjiang_city_12 };
	int[] shanghaiCityItems = { R.array.shanghai_city_0 };
	int[] jiangsuCityItems = { R.array.jiangsu_city_0, R.array.jiangsu_city_1, R.array.jiangsu_city_2, R.array.jiangsu_city_3,
			R.array.jiangsu_city_4, R.array.jiangsu_city_5, R.array.jiangsu_city_6, R.array.jiangsu_city_7,
			R.array.jiangsu_city_8, R.array.jiangsu_city_9, R.array.jiangsu_city_10, R.array.jiangsu_city_11,
			R.array.jiangsu_city_12 };
	int[] zhejiangCityItems = { R.array.zhejiang_city_0, R.array.zhejiang_city_1, R.array.zhejiang_city_2, R.array.zhejiang_city_3,
			R.array.zhejiang_city_4, R.array.zhejiang_city_5, R.array.zhejiang_city_6, R.array.zhejiang_city_7,
			R.array.zhejiang_city_8, R.array.zhejiang_city_9, R.array.zhejiang_city_10 };
	int[] anhuiCityItems = { R.array.anhui_city_0, R.array.anhui_city_1, R.array.anhui_city_2, R.array.anhui_city_3,
			R.array.anhui_city_4, R.array.anhui_city_5, R.array.anhui_city_6, R.array.anhui_city_7,
			R.array.anhui_city_8, R.array.anhui_city_9, R.array.anhui_city_10, R.array.anhui_city_11,
			R.array.anhui_city_12, R.array.anhui_city_13, R.array.anhui_city_14, R.array.anhui_city_15 };
	int[] fujianCityItems = { R.array.fujian_city_0, R.array.fujian_city_1, R.array.fujian_city_2, R.array.fujian_city_3,
			R.array.fujian_city_4, R.array.fujian_city_5, R.array.fujian_city_6, R.array.fujian_city_7,
			R.array.fujian_city_8 };
	int[] jiangxiCityItems = { R.array.jiangxi_city_0, R.array.jiangxi_city_1, R.array.jiangxi_city_2, R.array.jiangxi_city_3,
			R.array.jiangxi_city_4, R.array.jiangxi_city_5, R.array.jiangxi_city_6, R.array.jiangxi_city_7,
			R.array.jiangxi_city_8, R.array.jiangxi_city_9, R.array.jiangxi_city_10 };
	int[] shandongCityItems = { R.array.shandong_city_0, R.array.shandong_city_1, R.array.shandong_city_2, R.array.shandong_city_3,
			R.array.shandong_city_4, R.array.shandong_city_5, R.array.shandong_city_6, R.array.shandong_city_7,
			R.array.shandong_city_8, R.array.shandong_city_9, R.array.shandong_city_10, R.array.shandong_city_11,
			R.array.shandong_city_12, R.array.shandong_city_13, R.array.shandong_city_14, R.array.shandong_city_15 };
	int[] henanCityItems = { R.array.henan_city_0, R.array.henan_city_1, R.array.henan_city_2, R.array.henan_city_3,
			R.array.henan_city_4, R.array.henan_city_5, R.array.henan_city_6, R.array.henan_city_7,
			R.array.henan_city_8, R.array.henan_city_9, R.array.henan_city_10, R.array.henan_city_11,
			R.array.henan_city_12, R.array.henan_city_13, R.array.henan_city_14, R.array.henan_city_15,
			R.array.henan_city_16, R.array.henan_city_17 };
	int[] hubeiCityItems = { R.array.hubei_city_0, R.array.hubei_city_1, R.array.hubei_city_2, R.array.hubei_city_3,
			R.array.hubei_city_4, R.array.hubei_city_5, R.array.hubei_city_6, R.array.hubei_city_7,
			R.array.hubei_city_8, R.array.hubei_city_9, R.array.hubei_city_10, R.array.hubei_city_11,
			R.array.hubei_city_12, R.array.hubei_city_13 };
	int[] hunanCityItems = { R.array.hunan_city_0, R.array.hunan_city_1, R.array.hunan_city_2, R.array.hunan_city_3,
			R.array.hunan_city_4, R.array.hunan_city_5, R.array.hunan_city_6, R.array.hunan_city_7,
			R.array.hunan_city_8, R.array.hunan_city_9, R.array.hunan_city_10, R.array.hunan_city_11,
			R.array.hunan_city_12, R.array.hunan_city_13 };
	int[] guangdongCityItems = { R.array.guangdong_city_0, R.array.guangdong_city_1, R.array.guangdong_city_2, R.array.guangdong_city_3,
			R.array.guangdong_city_4, R.array.guangdong_city_5, R.array.guangdong_city_6, R.array.guangdong_city_7,
			R.array.guangdong_city_8, R.array.guangdong_city_9, R.array.guangdong_city_10, R.array.guangdong_city_11,
			R.array.guangdong_city_12, R.array.guangdong_city_13, R.array.guangdong_city_14, R.array.guangdong_city_15,
			R.array.guangdong_city_16, R.array.guangdong_city_17, R.array.guangdong_city_18, R.array.guangdong_city_19,
			R.array.guangdong_city_20 };
	int[] guangxiCityItems = { R.array.guangxi_city_0, R.array.guangxi_city_1, R.array.guangxi_city_2, R.array.guangxi_city_3,
			R.array.guangxi_city_4, R.array.guangxi_city_5, R.array.guangxi_city_6, R.array.guangxi_city_7,
			R.array.guangxi_city_8, R.array.guangxi_city_9, R.array.guangxi_city_10, R.array.guangxi_city_11,
			R.array.guangxi_city_12, R.array.guangxi_city_13 };
	int[] hainanCityItems = { R.array.hainan_city_0, R.array.hainan_city_1, R.array.hainan_city_2, R.array.hainan_city_3,
			R.array.hainan_city_4 };
	int[] chongqingCityItems = { R.array.chongqing_city_0 };
	int[] sichuanCityItems = { R.array.sichuan_city_0, R.array.sichuan_city_1, R.array.sichuan_city_2, R.array.sichuan_city_3,
			R.array.sichuan_city_4, R.array.sichuan_city_5, R.array.sichuan_city_6, R.array.sichuan_city_7,
			R.array.sichuan_city_8, R.array.sichuan_city_9, R.array.sichuan_city_10, R.array.sichuan_city_11,
			R.array.sichuan_city_12, R.array.sichuan_city_13, R.array.sichuan_city_14, R.array.sichuan_city_15,
			R.array.sichuan_city_16, R.array.sichuan_city_17, R.array.sichuan_city_18, R.array.sichuan_city_19,
			R.array.sichuan_city_20 };
	int[] guizhouCityItems = { R.array.guizhou_city_0, R.array.guizhou_city_1, R.array.guizhou_city_2, R.array.guizhou_city_3,
			R.array.guizhou_city_4, R.array.guizhou_city_5, R.array.guizhou_city_6, R.array.guizhou_city_7,
			R.array.guizhou_city_8 };
	int[] yunnanCityItems = { R.array.yunnan_city_0, R.array.yunnan_city_1, R.array.yunnan_city_2, R.array.yunnan_city_3,
			R.array.yunnan_city_4, R.array.yunnan_city_5, R.array.yunnan_city_6, R.array.yunnan_city_7,
			R.array.yunnan_city_8, R.array.yunnan_city_9, R.array.yunnan_city_10, R.array.yunnan_city_11,
			R.array.yunnan_city_12, R.array.yunnan_city_13, R.array.yunnan_city_14, R.array.yunnan_city_15 };
	int[] tibetCityItems = { R.array.tibet_city_0, R.array.tibet_city_1, R.array.tibet_city_2, R.array.tibet_city_3,
			R.array.tibet_city_4, R.array.tibet_city_5, R.array.tibet_city_6 };
	/**
	 * Distinct from shanxiCityItems above despite the similar spelling: note the double a. This
	 * table has 10 entries against 11 there.
	 */
	int[] shaanxiCityItems = { R.array.shaanxi_city_0, R.array.shaanxi_city_1, R.array.shaanxi_city_2, R.array.shaanxi_city_3,
			R.array.shaanxi_city_4, R.array.shaanxi_city_5, R.array.shaanxi_city_6, R.array.shaanxi_city_7,
			R.array.shaanxi_city_8, R.array.shaanxi_city_9 };
	int[] gansuCityItems = { R.array.gansu_city_0, R.array.gansu_city_1, R.array.gansu_city_2, R.array.gansu_city_3,
			R.array.gansu_city_4, R.array.gansu_city_5, R.array.gansu_city_6, R.array.gansu_city_7,
			R.array.gansu_city_8, R.array.gansu_city_9, R.array.gansu_city_10, R.array.gansu_city_11,
			R.array.gansu_city_12, R.array.gansu_city_13 };
	int[] qinghaiCityItems = { R.array.qinghai_city_0, R.array.qinghai_city_1, R.array.qinghai_city_2, R.array.qinghai_city_3,
			R.array.qinghai_city_4, R.array.qinghai_city_5, R.array.qinghai_city_6, R.array.qinghai_city_7 };
	int[] ningxiaCityItems = { R.array.ningxia_city_0, R.array.ningxia_city_1, R.array.ningxia_city_2, R.array.ningxia_city_3,
			R.array.ningxia_city_4 };
	int[] xinjiangCityItems = { R.array.xinjiang_city_0, R.array.xinjiang_city_1, R.array.xinjiang_city_2, R.array.xinjiang_city_3,
			R.array.xinjiang_city_4, R.array.xinjiang_city_5, R.array.xinjiang_city_6, R.array.xinjiang_city_7,
			R.array.xinjiang_city_8, R.array.xinjiang_city_9, R.array.xinjiang_city_10, R.array.xinjiang_city_11,
			R.array.xinjiang_city_12, R.array.xinjiang_city_13, R.array.xinjiang_city_14 };

	@Override
	protected final String getPageName() {
		return "个人信息-AtyMineInfo";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BGCloudsApp.getInstance().registerActivity(this);
		// The content view must be set before the findViewById calls below, which would otherwise
		// find nothing.
		setContentView(R.layout.mine_info);
		((TextView) findViewById(R.id.topTitle_txt)).setText("个人信息");
		((ImageButton) findViewById(R.id.ibtnBack)).setOnClickListener(this);
		((Button) findViewById(R.id.btnSave)).setOnClickListener(this);
		phoneText = (TextView) findViewById(R.id.txtPhone);
		nickNameEdit = (EditText) findViewById(R.id.editNickName);
		displayEdit = (EditText) findViewById(R.id.displayEdit);
		provinceSpinner = (Spinner) findViewById(R.id.province_spinner);
		citySpinner = (Spinner) findViewById(R.id.city_spinner);
		countySpinner = (Spinner) findViewById(R.id.county_spinner);
		// Created before the login check, so the field is set even when the screen immediately
		// hands over to AtyLogin.
		provinceListener = new ProvinceSelectListener(this);
		// Without a login, the profile query is skipped entirely and the method returns right
		// after opening AtyLogin.
		if (!BGCloudsApp.isLoggedIn()) {
			openActivity(AtyLogin.class, true);
			return;
		}
		// A null change map makes ProfileTask query the profile instead of saving.
		new ProfileTask(null).execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtnBack:
			onBackPressed();
			break;
		case R.id.btnSave:
			// This map later gets TOKEN added by ProfileTask.doInBackground, which reuses this
			// same object.
			Map params = new HashMap();
			// The nickname is trimmed here, and onPostExecute trims the edit box the same way when
			// storing the saved name.
			params.put("NICK_NAME", nickNameEdit.getText().toString().trim());
			params.put("PROVINCE", provinceName);
			params.put("CITY", cityName);
			params.put("COUNTY", countyName);
			params.put("ADDRESS", displayEdit.getText().toString());
			new ProfileTask(params).execute();
			break;
		default:
			break;
		}
	}

	/**
	 * 用指定的字符串数组填充列表
	 */
	void fillSpinner(Spinner spinner, int arrayId) {
		// createFromResource reads the string array arrayId. Replacing the adapter resets the
		// spinner's items, and a selection event follows once the new list is laid out.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, arrayId,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}

	/**
	 * 填充县区列表并选中已保存的县区，之后市、县区的选择继续联动
	 */
	void fillDefaultCountySpinner(Spinner spinner, int arrayId) {
		fillSpinner(spinner, arrayId);
		// Matches by display text against countyValue. When countyValue is null or not in the
		// list, setSelection is never called and the spinner stays at position 0.
		for (int i = 0; i < spinner.getCount(); i++) {
			if (spinner.getItemAtPosition(i).toString().equals(countyValue)) {
				spinner.setSelection(i);
				break;
			}
		}
		// A fresh CitySelectListener is made on every call and set on citySpinner whatever spinner
		// was passed in. The city spinner therefore always carries the newest listener chained to
		// provinceListener.
		CitySelectListener cityListener = new CitySelectListener(provinceListener);
		citySpinner.setOnItemSelectedListener(cityListener);
		// Attached after setSelection; the selection event from the new list still arrives after
		// layout, so the county listener sees the preselected position.
		spinner.setOnItemSelectedListener(new CountySelectListener(cityListener));
	}

	/**
	 * Clearing a saved value stops later list fills from preselecting it again, so after the user
	 * picks something the cascade follows the user's choice.
	 */
	void provinceChange() {
		provinceValue = null;
	}

	void cityChange() {
		cityValue = null;
	}

	void countyChange() {
		countyValue = null;
	}

	/**
	 * 台湾、香港、澳门没有市、县区列表：地址只有省份，已保存的值不再预选
	 */
	void provinceOnly() {
		// All three saved values are cleared, so switching to another province afterwards starts
		// with nothing preselected.
		provinceChange();
		cityChange();
		countyChange();
		// COUNTY goes out as an empty string rather than a null on the next save.
		countyName = "";
		displayEdit.setText(provinceName);
	}

	/**
	 * 填充省份并选中已保存的省份，然后开始联动(新的列表在布局后总会触发一次选择)
	 */
	private void selectProvince() {
		fillSpinner(provinceSpinner, R.array.province_item);
		// Same matching as the county loop: with a null provinceValue, as after a failed query,
		// the spinner stays at position 0.
		for (int i = 0; i < provinceSpinner.getCount(); i++) {
			if (provinceSpinner.getItemAtPosition(i).toString().equals(provinceValue)) {
				provinceSpinner.setSelection(i);
				break;
			}
		}
		// Set last, so the post-layout selection event is what starts the cascade into the city
		// spinner.
		provinceSpinner.setOnItemSelectedListener(provinceListener);
	}

	/**
	 * 无参数时查询个人信息，有参数时保存
	 */
	private final class ProfileTask extends AsyncTask<Void, Integer, Map> {

		/** 要保存的信息，null表示查询 */
		private final Map changes;

		/**
		 * A non-null map means save; null means query.
		 */
		ProfileTask(Map changes) {
			this.changes = changes;
		}

		@Override
		protected final void onPreExecute() {
			// Shown on the UI thread before the background call; onPostExecute dismisses it in
			// both outcomes.
			LoadingDialogUtil.showLoading(AtyMineInfo.this);
		}

		@Override
		protected final Map doInBackground(Void... params) {
			// On save, the map from onClick is reused, so TOKEN is added to it; for a query, a new
			// map carries only TOKEN.
			Map request = changes != null ? changes : new HashMap();
			// Falls back to an empty string when the prefs hold no TOKEN.
			request.put("TOKEN", BGCloudsApp.getUserDataPrefs().getString("TOKEN", ""));
			AccountApi accountApi = new AccountApi();
			return changes != null ? accountApi.updateUserInfo(request) : accountApi.queryUserInfo(request);
		}

		@Override
		protected final void onPostExecute(Map result) {
			LoadingDialogUtil.dismissLoading();
			boolean saving = changes != null;
			if (isResponseOk(result)) {
				if (saving) {
					// After a successful save, the global nickname is updated from the edit box.
					// The early return skips selectProvince, so the spinners keep their current
					// state.
					BGCloudsApp.nickName = nickNameEdit.getText().toString().trim();
					showToast("保存成功");
					return;
				}
				// String concatenation shows a missing PHONE as the text null. The casts below
				// need NICK_NAME, PROVINCE, CITY and COUNTY to be Strings or absent.
				phoneText.setText("手机号码：" + result.get("PHONE"));
				nickNameEdit.setText((String) result.get("NICK_NAME"));
				provinceValue = (String) result.get("PROVINCE");
				cityValue = (String) result.get("CITY");
				countyValue = (String) result.get("COUNTY");
			} else {
				// String.valueOf keeps a missing MSG from throwing; the toast shows the text null
				// instead.
				showToast(String.valueOf(result.get("MSG")));
			}
			// A query fills the province list even after a failure, with nothing preselected if
			// the saved values are still null. A save never refills the spinners.
			if (!saving) {
				selectProvince();
			}
		}
	}
}
