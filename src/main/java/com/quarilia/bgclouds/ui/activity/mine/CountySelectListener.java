/*
 * Last stage of the picker. When a county is chosen, it calls the activity's provinceChange,
 * cityChange and countyChange in that order, stores the county name, and writes province, city and
 * county joined by hyphens into the address field. It reaches the activity only through the
 * CitySelectListener chain and relies on the names the two earlier stages stored.
 */
package com.quarilia.bgclouds.ui.activity.mine;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

/**
 * 
 * @ClassName: CountySelectListener
 * @Descrption: [地区级别联动监听器]
 */
final class CountySelectListener implements OnItemSelectedListener {

	final CitySelectListener cityListener;

	CountySelectListener(CitySelectListener citySelectListener) {
		this.cityListener = citySelectListener;
	}

	@Override
	public void onItemSelected(AdapterView parent, View v, int position, long id) {

		Log.e("AtyMineInfo", "区列表发生了调用");

		cityListener.provinceListener.activity.provinceChange();
		cityListener.provinceListener.activity.cityChange();
		cityListener.provinceListener.activity.countyChange();
		// countyName is read before the address text is built. String.valueOf turns a null
		// provinceName into the text null; names A, B and C give A-B-C.
		cityListener.provinceListener.activity.countyName = cityListener.provinceListener.activity.countySpinner
				.getSelectedItem().toString();

		// 设置详细地址的值
		cityListener.provinceListener.activity.displayEdit
				.setText(new StringBuilder(
						String.valueOf(cityListener.provinceListener.activity.provinceName))
						.append("-")
						.append(cityListener.provinceListener.activity.cityName)
						.append("-")
						.append(cityListener.provinceListener.activity.countyName)
						.toString());
	}

	@Override
	public void onNothingSelected(AdapterView arg0) {
		
	}

}
