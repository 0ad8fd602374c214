package com.quarilia.bgclouds.network;

import com.quarilia.bgclouds.util.AppUtil;
import com.quarilia.bgclouds.util.JsonUtil;
import com.quarilia.bgclouds.util.MapUtil;
import com.quarilia.bgclouds.network.http.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public abstract class NetworkApi {

	protected HttpClient httpClient;
	
	public NetworkApi() {
		super();
		httpClient = new HttpClient();
	}
	
	/**
	 * 解析服务器返回的json字符串
	 * 
	 * @return 解析后的结果
	 * @throws ApiException
	 */

	protected static Map parseResponse(String result) throws ApiException {
		// On success every server key is kept and DATAS becomes a List of Maps. If STATE and MSG
		// are present but DATAS is missing or STATE is non-zero, only STATE and MSG come back as
		// Strings. Anything else throws.
		Map map = new HashMap();
		try {
			Map resultMap = JsonUtil.parseMap(result);// 将json字符串Map化
			// STATE must read "0" after toString(), so both a numeric 0 and a string "0" count as
			// success.
			if (MapUtil.isEmpty(resultMap)
					|| !resultMap.containsKey("STATE")
					|| !resultMap.containsKey("MSG")
					|| !resultMap.containsKey("DATAS")
					|| !"0".equals(resultMap.get("STATE").toString())) {
				if (MapUtil.isEmpty(resultMap)
						|| !resultMap.containsKey("STATE")
						|| !resultMap.containsKey("MSG")) {
					AppUtil.log(
							"NetworkAPI",
							"json错误异常非按约定传递的json数据========>" + result,
							902);
					// ApiException extends Throwable, so the catch (Exception) below does not
					// intercept it and it leaves with CODE_PARSE.
					throw new ApiException(ApiException.CODE_PARSE,
							"json错误异常");
				} else {
					// For example, {"STATE":"1","MSG":"x"} is returned as {STATE=1, MSG=x} and not
					// thrown, so callers must check STATE themselves.
					map.put("STATE", resultMap.get("STATE")
							.toString());
					map.put("MSG", resultMap.get("MSG").toString());// 消息体
					AppUtil.log("NetworkAPI", map.toString(),
							901);
				}
			} else {
				map.putAll(resultMap);
				// A CODE_BUSINESS failure from parseDataList passes through unchanged for the same
				// Throwable reason.
				map.put("DATAS",
						parseDataList(resultMap.get("DATAS").toString()));// 服务器数据
			}

		} catch (Exception e) {
			// Only ordinary exceptions, such as a failure inside JsonUtil, arrive here and are
			// reported as CODE_PARSE.
			e.printStackTrace();
			AppUtil.log("NetworkAPI", "json错误异常", 902);
			throw new ApiException(ApiException.CODE_PARSE, "json错误异常");
		}
		return map;
	}

	/**
	 * json转List<Map>
	 * 
	 * @param jsonString
	 *            json数组字符串
	 * @return List<map>
	 * @throws ApiException
	 */

	private static List parseDataList(String jsonString) throws ApiException {
		// DATAS must be a JSON array whose elements each parse as a map. "[]" gives an empty list,
		// and any failure is reported as CODE_BUSINESS.
		List list = new ArrayList();
		try {
			JSONArray jsonArray = new JSONArray(jsonString);
			for (int i = 0; i < jsonArray.length(); i++) {
				Object object = jsonArray.get(i);
				Map map = JsonUtil.parseMap(object.toString());
				list.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.log("NetworkAPI", "业务异常", 902);
			throw new ApiException(ApiException.CODE_BUSINESS, "业务异常");
		}
		return list;
	}

	public abstract Map queryBanners(Map params) throws ApiException;

	public abstract Map queryCategories(Map params) throws ApiException;

	public abstract Map queryProducts(Map params) throws ApiException;

	public abstract Map queryProductDetail(Map params) throws ApiException;

	public abstract Map queryCart(Map params) throws ApiException;

	public abstract Map addToCart(Map params) throws ApiException;

	public abstract Map removeFromCart(Map params) throws ApiException;

	public abstract Map createOrder(Map params) throws ApiException;

	public abstract Map payOrder(Map params) throws ApiException;

	public abstract Map cancelOrder(Map params) throws ApiException;

	public abstract Map queryHome(Map params) throws ApiException;

	public abstract Map queryNotices(Map params) throws ApiException;

	public abstract Map queryMessages(Map params) throws ApiException;

	public abstract Map queryOrders(Map params) throws ApiException;

	public abstract Map queryAddresses(Map params) throws ApiException;

	public abstract Map saveAddress(Map params) throws ApiException;

	public abstract Map deleteAddress(Map params) throws ApiException;

	public abstract Map queryCoupons(Map params) throws ApiException;

	public abstract Map queryFavorites(Map params) throws ApiException;

	public abstract Map addFavorite(Map params) throws ApiException;

	public abstract Map removeFavorite(Map params) throws ApiException;

	public abstract Map sendRequestCode(Map params) throws ApiException;

	public abstract Map sendRegister(Map params) throws ApiException;

	public abstract Map sendLogin(Map params) throws ApiException;

	public abstract Map sendResetPassword(Map params) throws ApiException;

	public abstract Map sendUpdateProfile(Map params) throws ApiException;

	public abstract Map sendChangeAvatar(Map params) throws ApiException;

	public abstract Map sendQueryHomeData(Map params) throws ApiException;

	public abstract Map sendQueryStoreList(Map params) throws ApiException;

	public abstract Map submitFeedback(Map params) throws ApiException;

	public abstract Map queryHelp(Map params) throws ApiException;

	public abstract Map queryAgreement(Map params) throws ApiException;

	public abstract Map queryStores(Map params) throws ApiException;

	public abstract Map sendQueryCouponList(Map params) throws ApiException;

	public abstract Map sendQueryRecordList(Map params) throws ApiException;

	public abstract Map reportIssue(Map params) throws ApiException;

}
