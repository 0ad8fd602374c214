/*
 * Sends device details for registration and runs the version check through the inherited
 * transport, turning an ApiException or an empty reply into errorResult. Unlike the business
 * calls, neither method adds a TOKEN.
 */
package com.quarilia.bgclouds.user;

import com.quarilia.bgclouds.model.DeviceInfo;
import com.quarilia.bgclouds.network.ApiException;
import com.quarilia.bgclouds.util.MapUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备模型业务API
 * */
public final class DeviceApi extends BaseApi {
	
	/**
	 * 提交设备信息
	 * @param deviceInfo 设备信息模型
	 * @return 返回结果map
	 * */
	public final Map registerDevice(DeviceInfo deviceInfo){
		Map resultMap = new HashMap();
		Map params = new HashMap();
		// Each DeviceInfo getter is copied under a fixed upper-case key; getDensity goes in as
		// MIDU and getUniqueId as UQID, so renaming a key changes what the transport receives.
		params.put("BRAND", deviceInfo.getBrand());
		params.put("MODEL", deviceInfo.getModel());
		params.put("OS", deviceInfo.getOs());
		params.put("OSVERSION", deviceInfo.getOsVersion());
		params.put("SCREEN", deviceInfo.getScreen());
		params.put("RESOLUTION", deviceInfo.getResolution());
		params.put("MIDU", deviceInfo.getDensity());
		params.put("UQID", deviceInfo.getUniqueId());
		params.put("OSID", deviceInfo.getOsId());
		params.put("TVERSION", deviceInfo.getTerminalVersion());
		params.put("TYPE", deviceInfo.getType());
		resultMap.clear();
		try {
			resultMap = transport.registerDevice(params);//进行网络请求
			// Checks null and size directly rather than through MapUtil, and assigns errorResult
			// instead of returning early, so every path reaches the single return below.
			if (resultMap == null || resultMap.size() == 0){
				resultMap = errorResult();
			}
		} catch (ApiException e) {
			e.printStackTrace();
			resultMap = errorResult();
		}
		return resultMap;
	}

	/**
	 * 版本更新检查
	 * @param params 提交的数据集
	 * @return 返回结果map
	 * */
	public final Map checkVersion(Map params){
		Map responseMap = new HashMap();
		try {
			// params is passed to the transport untouched; the caller supplies every field, and no
			// TOKEN is added.
			responseMap = transport.checkVersion(params);//进行网络请求
			if (MapUtil.isEmpty(responseMap)){
				return errorResult();
			}
		} catch (ApiException e) {
			e.printStackTrace();
			return errorResult();
		}
		return responseMap;
	}
}
