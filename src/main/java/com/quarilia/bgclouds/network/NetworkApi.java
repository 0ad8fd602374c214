/*
 * Base class for the app's server API. Each instance gets its own HttpClient, and every abstract
 * endpoint takes a raw Map of parameters and returns a raw Map. parseResponse turns a JSON reply
 * into such a Map by checking the STATE, MSG and DATAS keys, and hands DATAS to parseDataList to
 * become a List of Maps. A malformed reply is raised as ApiException with CODE_PARSE, and a
 * malformed DATAS array with CODE_BUSINESS.
 */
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

	/**
	 * Created per instance in the constructor and left for subclasses to send requests with.
	 */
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
			// An empty result from parseMap falls into the first check below and ends as
			// CODE_PARSE.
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
				// putAll copies every key, then DATAS is overwritten with the parsed list. On this
				// path STATE keeps whatever type parseMap gave it, unlike the String stored on the
				// failure path, so callers comparing STATE should go through toString.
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
		// Only reached with a filled map; every other path throws.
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
			// The JSONArray constructor rejects text that is not an array, for example a DATAS
			// object, and the catch turns that into CODE_BUSINESS.
			JSONArray jsonArray = new JSONArray(jsonString);
			for (int i = 0; i < jsonArray.length(); i++) {
				// Each element goes back to JSON text and through parseMap, so every entry in the
				// list has the same Map form as the top-level reply.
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

	/**
	 * Every endpoint below has the same shape: a parameter Map in, a result Map out, and
	 * ApiException as the only checked failure.
	 */
	public abstract Map commentApp(Map params) throws ApiException;

	public abstract Map queryAppScore(Map params) throws ApiException;

	public abstract Map queryAppDetail(Map params) throws ApiException;

	public abstract Map queryAppComments(Map params) throws ApiException;

	public abstract Map queryAreas(Map params) throws ApiException;

	public abstract Map queryTrades(Map params) throws ApiException;

	public abstract Map queryFavoriteApps(Map params) throws ApiException;

	public abstract Map favoriteApp(Map params) throws ApiException;

	public abstract Map searchApps(Map params) throws ApiException;

	public abstract Map reportDownload(Map params) throws ApiException;

	public abstract Map registerDevice(Map params) throws ApiException;

	public abstract Map checkVersion(Map params) throws ApiException;

	public abstract Map queryBanners(Map params) throws ApiException;

	public abstract Map queryRecommendedArticles(Map params) throws ApiException;

	public abstract Map queryHotComments(Map params) throws ApiException;

	public abstract Map voteArticle(Map params) throws ApiException;

	public abstract Map queryArticleCounts(Map params) throws ApiException;

	public abstract Map queryArticle(Map params) throws ApiException;

	public abstract Map queryChannels(Map params) throws ApiException;

	public abstract Map queryChannelArticles(Map params) throws ApiException;

	public abstract Map followChannel(Map params) throws ApiException;

	public abstract Map sendRequestCode(Map params) throws ApiException;

	public abstract Map sendRegister(Map params) throws ApiException;

	public abstract Map sendLogin(Map params) throws ApiException;

	public abstract Map sendResetPassword(Map params) throws ApiException;

	public abstract Map changePassword(Map params) throws ApiException;

	public abstract Map changePhone(Map params) throws ApiException;

	public abstract Map queryUserInfo(Map params) throws ApiException;

	public abstract Map updateUserInfo(Map params) throws ApiException;

	public abstract Map commentArticle(Map params) throws ApiException;

	public abstract Map favoriteArticle(Map params) throws ApiException;

	public abstract Map queryTodayArticles(Map params) throws ApiException;

	public abstract Map queryFavoriteArticles(Map params) throws ApiException;

	public abstract Map queryFeedback(Map params) throws ApiException;

	public abstract Map sendFeedback(Map params) throws ApiException;

	public abstract Map queryApps(Map params) throws ApiException;

}
