/*
 * Base for the business APIs: gives each subclass a NetworkApiImpl transport and a shared fallback
 * result for failed calls.
 */
package com.quarilia.bgclouds.user;

import com.quarilia.bgclouds.network.NetworkApi;
import com.quarilia.bgclouds.network.NetworkApiImpl;
import com.quarilia.bgclouds.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 业务API的基类，定义transport，并提供通用的错误返回
 * */
public abstract class BaseApi {

	protected NetworkApi transport = new NetworkApiImpl();
	
	/**
	 * 定义通用的错误返回值
	 * @return 错误描述map
	 * */
	protected final Map errorResult() {
		AppUtil.log(getClass().getName(), "数据为null", 901);
		//组装错误信息
		Map resultMap = new HashMap();
		resultMap.put("STATE", "300");
		resultMap.put("MSG", "网络不稳定，请稍后重试");
		resultMap.put("DATAS", "");
		return resultMap;
	}
	
}
