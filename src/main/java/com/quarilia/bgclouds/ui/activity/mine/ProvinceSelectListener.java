/*
 * First stage of the picker: on a province choice it records provinceIndex and provinceName on the
 * activity and loads that province's city list from a string-array resource into the city spinner.
 * It then takes one of two paths. With a non-null cityValue it selects the matching city itself,
 * fills the county spinner through fillDefaultCountySpinner, and returns without attaching a city
 * listener. Otherwise it attaches a CitySelectListener that carries this object down, so user
 * picks flow from province to city to county. All state is shared through fields of the
 * AtyMineInfo instance held here.
 */
package com.quarilia.bgclouds.ui.activity.mine;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.util.ResultUtil;

/**
 * 
 * @ClassName: ProvinceSelectListener
 * @Descrption: [省份级别联动监听器]
 */
final class ProvinceSelectListener implements OnItemSelectedListener {

	/**
	 * Owner of all shared picker state; the city and county listeners reach the activity only
	 * through this field.
	 */
	final AtyMineInfo activity;

	ProvinceSelectListener(AtyMineInfo atyMineInfo) {
		activity = atyMineInfo;
	}

	@Override
	public void onItemSelected(AdapterView parent, View v, int position, long id) {
		Log.e("AtyMineInfo", "省列表发生了调用");
		// a pick of positions 31 to 33 hid the lower spinners; every other province shows them again
		activity.citySpinner.setVisibility(View.VISIBLE);
		activity.countySpinner.setVisibility(View.VISIBLE);

		// Boxed index (toString is called on it below). It selects the resource id in
		// provinceItemIds and the branch of both switches, so provinceItemIds must list provinces
		// in the same order as the province spinner.
		activity.provinceIndex = activity.provinceSpinner
				.getSelectedItemPosition();

		activity.provinceName = activity.provinceSpinner.getSelectedItem()
				.toString();

		activity.citySpinner = (Spinner) activity
				.findViewById(R.id.city_spinner);
		activity.provinceName = activity.provinceSpinner.getSelectedItem()
				.toString();

		activity.citySpinner = (Spinner) activity
				.findViewById(R.id.city_spinner);
		Log.v("test", "province: "
				+ activity.provinceSpinner.getSelectedItem().toString()
				+ activity.provinceIndex.toString());

		activity.countySpinner = (Spinner) activity
				.findViewById(R.id.county_spinner);
		// 得到城市列表并置为Prompt值为"选择城市"
		activity.citySpinner = (Spinner) activity
				.findViewById(R.id.city_spinner);
		activity.citySpinner.setPrompt("请选择城市");

		// 根据选择的省创建一个Adapter
		activity.cityAdapter = ArrayAdapter.createFromResource(activity,
				activity.provinceItemIds[activity.provinceIndex],
				android.R.layout.simple_spinner_item);
		// 设置列表样式
		activity.cityAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// cityAdapter is kept on the activity so that the preset-city search below can read item
		// text from it. Setting it replaces the whole city list each time a province is picked.
		activity.citySpinner.setAdapter(activity.cityAdapter); // 绑定字符串填充的Adapter

		// 已有城市值时,选中该城市并加载对应的县区,不再设置城市联动监听
		if (activity.cityValue != null && activity.cityAdapter != null) {
			// Linear scan in which the test is whether the item text is a substring of cityValue,
			// and the first hit wins. Example: cityValue AB with items [A, AB] matches index 0,
			// since A is contained in AB.
			for (int i = 0; i < activity.cityAdapter.getCount(); i++) {
				// 判断是否相同,如果相同则设置为所选
				if (activity.cityValue.contains(activity.cityAdapter
						.getItem(i).toString())) {
					// The selection is set in code, and cityIndex and cityName are then read back
					// from the spinner, so both reflect position i.
					activity.citySpinner.setSelection(i);

					ResultUtil.log("AtyMineInfo",
							activity.cityAdapter.getItem(i).toString(), 902);

					activity.cityIndex = activity.citySpinner
							.getSelectedItemPosition();

					activity.cityName = activity.citySpinner.getSelectedItem()
							.toString();

					Log.v("test", "city: "
							+ activity.citySpinner.getSelectedItem().toString()
							+ activity.cityIndex.toString());

					// 得到区列表并置为Prompt值为"选择县区"
					activity.countySpinner = (Spinner) activity
							.findViewById(R.id.county_spinner);
					activity.countySpinner.setPrompt("请选择县区");

					// Same position-to-array order as the switch in CitySelectListener. The two
					// switches must stay in step, so adding or moving a province means editing
					// both.
					switch (activity.provinceIndex) {
					case 0:
						activity.fillDefaultCountySpinner(activity.countySpinner,
								activity.beijingCityItems[activity.cityIndex]);
						break;
					case 1:
						activity.fillDefaultCountySpinner(activity.countySpinner,
								activity.tianjinCityItems[activity.cityIndex]);
						break;
					case 2:
						activity.fillDefaultCountySpinner(activity.countySpinner,
								activity.hebeiCityItems[activity.cityIndex]);
						break;
					case 3:
						activity.fillDefaultCountySpinner(activity.countySpinner,
								activity.shanxiCityItems[activity.cityIndex]);
						break;
					case 4:
						activity.fillDefaultCountySpinner(
								activity.countySpinner,
								activity.innerMongoliaCityItems[activity.cityIndex]);
						break;
					case 5:
						activity.fillDefaultCountySpinner(activity.countySpinner,
								activity.liaoningCityItems[activity.cityIndex]);
						break;
					case 6:
						activity.fillDefaultCountySpinner(activity.countySpinner,
								activity.jilinCityItems[activity.cityIndex]);
						break;
					case 7:
						activity.fillDefaultCountySpinner(activity.countySpinner,
								activity.heilongjiangCityItems[activity.cityIndex]);
						break;
					case 8:
						activity.fillDefaultCountySpinner(activity.countySpinner,
								activity.shanghaiCityItems[activity.cityIndex]);
						break;
					case 9:
						activity.fillDefaultCountySpinner(activity.countySpinner,
								activity.jiangsuCityItems[activity.cityIndex]);
						break;
					case 10:
						activity.fillDefaultCountySpinner(activity.countySpinner,
								activity.zhejiangCityItems[activity.cityIndex]);
						break;
					case 11:
						activity.fillDefaultCountySpinner(activity.countySpinner,
								activity.anhuiCityItems[activity.cityIndex]);
						break;
					case 12:
						activity.fillDefaultCountySpinner(activity.countySpinner,
								activity.fujianCityItems[activity.cityIndex]);
						break;
					case 13:
						activity.fillDefaultCountySpinner(activity.countySpinner,
								activity.jiangxiCityItems[activity.cityIndex]);
						break;
					case 14:
						activity.fillDefaultCountySpinner(activity.countySpinner,
								activity.shandongCityItems[activity.cityIndex]);
						break;
					case 15:
						activity.fillDefaultCountySpinner(activity.countySpinner,
								activity.henanCityItems[activity.cityIndex]);
						break;
					case 16:
						activity.fillDefaultCountySpinner(activity.countySpinner,
								activity.hubeiCityItems[activity.cityIndex]);
						break;
					case 17:
						activity.fillDefaultCountySpinner(activity.countySpinner,
								activity.hunanCityItems[activity.cityIndex]);
						break;
					case 18:
						activity.fillDefaultCountySpinner(activity.countySpinner,
								activity.guangdongCityItems[activity.cityIndex]);
						break;
					case 19:
						activity.fillDefaultCountySpinner(activity.countySpinner,
								activity.guangxiCityItems[activity.cityIndex]);
						break;
					case 20:
						activity.fillDefaultCountySpinner(activity.countySpinner,
								activity.hainanCityItems[activity.cityIndex]);
						break;
					case 21:
						activity.fillDefaultCountySpinner(activity.countySpinner,
								activity.chongqingCityItems[activity.cityIndex]);
						break;
					case 22:
						activity.fillDefaultCountySpinner(activity.countySpinner,
								activity.sichuanCityItems[activity.cityIndex]);
						break;
					case 23:
						activity.fillDefaultCountySpinner(activity.countySpinner,
								activity.guizhouCityItems[activity.cityIndex]);
						break;
					case 24:
						activity.fillDefaultCountySpinner(activity.countySpinner,
								activity.yunnanCityItems[activity.cityIndex]);
						break;
					case 25:
						activity.fillDefaultCountySpinner(activity.countySpinner,
								activity.tibetCityItems[activity.cityIndex]);
						break;
					case 26:
						activity.fillDefaultCountySpinner(activity.countySpinner,
								activity.shaanxiCityItems[activity.cityIndex]);
						break;
					case 27:
						activity.fillDefaultCountySpinner(activity.countySpinner,
								activity.gansuCityItems[activity.cityIndex]);
						break;
					case 28:
						activity.fillDefaultCountySpinner(activity.countySpinner,
								activity.qinghaiCityItems[activity.cityIndex]);
						break;
					case 29:
						activity.fillDefaultCountySpinner(activity.countySpinner,
								activity.ningxiaCityItems[activity.cityIndex]);
						break;
					case 30:
						activity.fillDefaultCountySpinner(activity.countySpinner,
								activity.xinjiangCityItems[activity.cityIndex]);
						break;
					// Positions 31 to 33 hide the lower spinners and defer to provinceOnly. The
					// VISIBLE calls at the top of this method are what bring them back on the next
					// province pick.
					case 31:
						activity.citySpinner.setVisibility(View.GONE);
						activity.countySpinner.setVisibility(View.GONE);
						activity.provinceOnly();
						break;
					case 32:
						activity.citySpinner.setVisibility(View.GONE);
						activity.countySpinner.setVisibility(View.GONE);
						activity.provinceOnly();
						break;
					case 33:
						activity.citySpinner.setVisibility(View.GONE);
						activity.countySpinner.setVisibility(View.GONE);
						activity.provinceOnly();
						break;

					// Other positions leave the county spinner's list unchanged.
					default:
						break;
					}

					// Stops the scan at the first match, so later items that would also fit
					// cityValue are never used.
					break;
				}
			}
			// Returns whether or not a city matched. With a non-null cityValue this call attaches
			// no CitySelectListener, and if no item matched, no city is selected here and the
			// county spinner keeps its previous list.
			return;
		}

		// 根据选择的市区列表设置默认值和动态变化
		activity.citySpinner
				.setOnItemSelectedListener(new CitySelectListener(this));
	};

	/**
	 * Clearing the province selection changes nothing; the lower spinners keep their current
	 * lists.
	 */
	@Override
	public void onNothingSelected(AdapterView arg0) {

	}

}
