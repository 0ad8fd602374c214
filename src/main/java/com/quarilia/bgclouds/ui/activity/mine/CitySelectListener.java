/*
 * Second stage of a three-spinner province, city and county picker: it reacts to a city choice by
 * loading the matching county list into the activity's county spinner. It holds the
 * ProvinceSelectListener that created it. It reaches all shared state (the spinners,
 * provinceIndex, cityIndex, cityName, countyValue and the per-province city arrays) through that
 * listener's activity field. ProvinceSelectListener must have stored provinceIndex before this
 * runs, because the county data is chosen by it. After filling, this listener hands itself to a
 * new CountySelectListener, which reaches the activity through this object's provinceListener
 * field.
 */
package com.quarilia.bgclouds.ui.activity.mine;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Spinner;

import com.quarilia.bgclouds.R;

/**
 * 
 * @ClassName: CitySelectListener
 * @Descrption: [市区级联动监听器]
 */
final class CitySelectListener implements OnItemSelectedListener {

	/**
	 * Back-link to the province stage, set once in the constructor. The county stage also walks
	 * through it (cityListener.provinceListener.activity), so this chain must stay intact for the
	 * last stage to find the activity.
	 */
	final ProvinceSelectListener provinceListener;

	/**
	 * Created by ProvinceSelectListener, which passes itself in, and only on its path where no
	 * preset cityValue exists.
	 */
	CitySelectListener(ProvinceSelectListener provinceSelectListener) {
		this.provinceListener = provinceSelectListener;
	}

	/**
	 * Does nothing unless countyValue is null or empty. In that case it records the chosen city,
	 * fills the county list with fillSpinner, and attaches a CountySelectListener. A
	 * non-empty countyValue leaves cityIndex, cityName and the county spinner untouched.
	 */
	@Override
	public void onItemSelected(AdapterView parent, View v, int position, long id) {
		// 只有countyValue为空时才联动县区列表
		if (provinceListener.activity.countyValue == null
				|| "".equals(provinceListener.activity.countyValue)) {

			// This logs at error level on every pass through the branch, not only when something
			// fails.
			Log.e("AtyMineInfo", "市列表发生了调用");

			// The index is read back from the spinner rather than taken from the position
			// argument. It is boxed (toString is called on it below) and is unboxed when used as
			// an array index in the switch, so it must be set before the switch runs.
			provinceListener.activity.cityIndex = provinceListener.activity.citySpinner
					.getSelectedItemPosition();

			// Stored on the activity so that CountySelectListener can later join it into the
			// address text.
			provinceListener.activity.cityName = provinceListener.activity.citySpinner
					.getSelectedItem().toString();

			Log.v("test", "city: "
					+ provinceListener.activity.citySpinner
							.getSelectedItem()
							.toString()
					+ provinceListener.activity.cityIndex
							.toString());

			// 得到区列表并置为Prompt值为"选择县区"
			provinceListener.activity.countySpinner = (Spinner) provinceListener.activity
					.findViewById(R.id.county_spinner);
			provinceListener.activity.countySpinner.setPrompt("请选择县区");

			// This uses the same province-position-to-array mapping as ProvinceSelectListener and
			// must stay in the same order. It calls fillSpinner instead of
			// fillDefaultCountySpinner, so the county list is built for a user's pick rather than
			// a preset value.
			switch (provinceListener.activity.provinceIndex) {
			// Example: provinceIndex 0 and cityIndex 2 pass beijingCityItems[2] to fillSpinner.
			// The city spinner's list comes from provinceItemIds[provinceIndex], so each
			// per-province array needs at least as many entries as that list has cities, or the
			// lookup throws ArrayIndexOutOfBoundsException.
			case 0:
				provinceListener.activity.fillSpinner(
						provinceListener.activity.countySpinner,
						provinceListener.activity.beijingCityItems[provinceListener.activity.cityIndex]);
				break;
			case 1:
				provinceListener.activity.fillSpinner(
						provinceListener.activity.countySpinner,
						provinceListener.activity.tianjinCityItems[provinceListener.activity.cityIndex]);
				break;
			case 2:
				provinceListener.activity.fillSpinner(
						provinceListener.activity.countySpinner,
						provinceListener.activity.hebeiCityItems[provinceListener.activity.cityIndex]);
				break;
			case 3:
				provinceListener.activity.fillSpinner(
						provinceListener.activity.countySpinner,
						provinceListener.activity.shanxiCityItems[provinceListener.activity.cityIndex]);
				break;
			case 4:
				provinceListener.activity.fillSpinner(
						provinceListener.activity.countySpinner,
						provinceListener.activity.innerMongoliaCityItems[provinceListener.activity.cityIndex]);
				break;
			case 5:
				provinceListener.activity.fillSpinner(
						provinceListener.activity.countySpinner,
						provinceListener.activity.liaoningCityItems[provinceListener.activity.cityIndex]);
				break;
			case 6:
				provinceListener.activity.fillSpinner(
						provinceListener.activity.countySpinner,
						provinceListener.activity.jilinCityItems[provinceListener.activity.cityIndex]);
				break;
			case 7:
				provinceListener.activity.fillSpinner(provinceListener.activity.countySpinner,
						provinceListener.activity.heilongjiangCityItems[provinceListener.activity.cityIndex]);
				break;
			case 8:
				provinceListener.activity.fillSpinner(
						provinceListener.activity.countySpinner,
						provinceListener.activity.shanghaiCityItems[provinceListener.activity.cityIndex]);
				break;
			case 9:
				provinceListener.activity.fillSpinner(
						provinceListener.activity.countySpinner,
						provinceListener.activity.jiangsuCityItems[provinceListener.activity.cityIndex]);
				break;
			case 10:
				provinceListener.activity.fillSpinner(
						provinceListener.activity.countySpinner,
						provinceListener.activity.zhejiangCityItems[provinceListener.activity.cityIndex]);
				break;
			case 11:
				provinceListener.activity.fillSpinner(
						provinceListener.activity.countySpinner,
						provinceListener.activity.anhuiCityItems[provinceListener.activity.cityIndex]);
				break;
			case 12:
				provinceListener.activity.fillSpinner(
						provinceListener.activity.countySpinner,
						provinceListener.activity.fujianCityItems[provinceListener.activity.cityIndex]);
				break;
			case 13:
				provinceListener.activity.fillSpinner(
						provinceListener.activity.countySpinner,
						provinceListener.activity.jiangxiCityItems[provinceListener.activity.cityIndex]);
				break;
			case 14:
				provinceListener.activity.fillSpinner(
						provinceListener.activity.countySpinner,
						provinceListener.activity.shandongCityItems[provinceListener.activity.cityIndex]);
				break;
			case 15:
				provinceListener.activity.fillSpinner(
						provinceListener.activity.countySpinner,
						provinceListener.activity.henanCityItems[provinceListener.activity.cityIndex]);
				break;
			case 16:
				provinceListener.activity.fillSpinner(
						provinceListener.activity.countySpinner,
						provinceListener.activity.hubeiCityItems[provinceListener.activity.cityIndex]);
				break;
			case 17:
				provinceListener.activity.fillSpinner(
						provinceListener.activity.countySpinner,
						provinceListener.activity.hunanCityItems[provinceListener.activity.cityIndex]);
				break;
			case 18:
				provinceListener.activity.fillSpinner(
						provinceListener.activity.countySpinner,
						provinceListener.activity.guangdongCityItems[provinceListener.activity.cityIndex]);
				break;
			case 19:
				provinceListener.activity.fillSpinner(
						provinceListener.activity.countySpinner,
						provinceListener.activity.guangxiCityItems[provinceListener.activity.cityIndex]);
				break;
			case 20:
				provinceListener.activity.fillSpinner(
						provinceListener.activity.countySpinner,
						provinceListener.activity.hainanCityItems[provinceListener.activity.cityIndex]);
				break;
			case 21:
				provinceListener.activity.fillSpinner(
						provinceListener.activity.countySpinner,
						provinceListener.activity.chongqingCityItems[provinceListener.activity.cityIndex]);
				break;
			case 22:
				provinceListener.activity.fillSpinner(
						provinceListener.activity.countySpinner,
						provinceListener.activity.sichuanCityItems[provinceListener.activity.cityIndex]);
				break;
			case 23:
				provinceListener.activity.fillSpinner(
						provinceListener.activity.countySpinner,
						provinceListener.activity.guizhouCityItems[provinceListener.activity.cityIndex]);
				break;
			case 24:
				provinceListener.activity.fillSpinner(
						provinceListener.activity.countySpinner,
						provinceListener.activity.yunnanCityItems[provinceListener.activity.cityIndex]);
				break;
			case 25:
				provinceListener.activity.fillSpinner(
						provinceListener.activity.countySpinner,
						provinceListener.activity.tibetCityItems[provinceListener.activity.cityIndex]);
				break;
			case 26:
				provinceListener.activity.fillSpinner(
						provinceListener.activity.countySpinner,
						provinceListener.activity.shaanxiCityItems[provinceListener.activity.cityIndex]);
				break;
			case 27:
				provinceListener.activity.fillSpinner(
						provinceListener.activity.countySpinner,
						provinceListener.activity.gansuCityItems[provinceListener.activity.cityIndex]);
				break;
			case 28:
				provinceListener.activity.fillSpinner(
						provinceListener.activity.countySpinner,
						provinceListener.activity.qinghaiCityItems[provinceListener.activity.cityIndex]);
				break;
			case 29:
				provinceListener.activity.fillSpinner(
						provinceListener.activity.countySpinner,
						provinceListener.activity.ningxiaCityItems[provinceListener.activity.cityIndex]);
				break;
			case 30:
				provinceListener.activity.fillSpinner(
						provinceListener.activity.countySpinner,
						provinceListener.activity.xinjiangCityItems[provinceListener.activity.cityIndex]);
				break;
			case 31:
				// Positions 31 to 33 have no city array. Both lower spinners are hidden and
				// provinceOnly is called instead. The three cases are identical, so a province
				// moved into this group needs the same three calls here and in
				// ProvinceSelectListener.
				provinceListener.activity.citySpinner.setVisibility(View.GONE);
				provinceListener.activity.countySpinner.setVisibility(View.GONE);
				provinceListener.activity.provinceOnly();
				break;
			case 32:
				provinceListener.activity.citySpinner.setVisibility(View.GONE);
				provinceListener.activity.countySpinner.setVisibility(View.GONE);
				provinceListener.activity.provinceOnly();
				break;
			case 33:
				provinceListener.activity.citySpinner.setVisibility(View.GONE);
				provinceListener.activity.countySpinner.setVisibility(View.GONE);
				provinceListener.activity.provinceOnly();
				break;

			// For any other provinceIndex the county spinner keeps whatever list it had, yet the
			// listener below is still attached.
			default:
				break;
			}

			// A fresh CountySelectListener replaces the previous one on every pass. It is attached
			// after the fill, and for positions 31 to 33 it is also attached to the now hidden
			// spinner.
			provinceListener.activity.countySpinner
					.setOnItemSelectedListener(new CountySelectListener(this));
		}
	};

	/**
	 * Nothing happens when the selection clears; the county list keeps whatever was last loaded
	 * into it.
	 */
	@Override
	public void onNothingSelected(AdapterView arg0) {

	}

}
