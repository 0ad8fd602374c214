/*
 * Sends each API call as a POST of a parameter map to one of four adapter endpoints, and names the
 * operation in the ADAPTER parameter. Two calls use the common adapter, which needs only the
 * server URL from BGCloudsApp.apiConfig. Every other call goes through postSigned, which also
 * needs a non-empty SIGNATURE in the app config and sends nothing without it. All requests pass
 * through sendRequest, which logs the query with the signature masked and hands the map to the
 * inherited httpClient. Each public method then logs the raw reply, rejects null, parses the reply
 * into a Map with JsonUtil.parseMap or the inherited parseResponse, and turns any failure into an
 * ApiException.
 */
package com.quarilia.bgclouds.network;

import com.quarilia.bgclouds.BGCloudsApp;
import com.quarilia.bgclouds.util.AppUtil;
import com.quarilia.bgclouds.util.JsonUtil;
import com.quarilia.bgclouds.util.MapUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Each override sends one adapter code to one endpoint; for example, registerDevice sends MT1001
 * and followChannel sends YSH4109.
 */
public final class NetworkApiImpl extends NetworkApi {
	/**
	 * Each path ends in '?' because it is appended directly to the server URL, and sendRequest
	 * puts the logged parameters right after it. Only postCommonAdapter uses this path, so
	 * requests sent here carry no SIGNATURE.
	 */
	private static String commonAdapterPath = "/CSP-Adapter/commonAdapter.action?";
	/**
	 * Reached only through postYshCommonAdapter, so every request here needs the stored SIGNATURE.
	 * The YSH21xx codes and the two YSH71xx codes post to this path.
	 */
	private static String yshCommonAdapterPath = "/CSP-Adapter/yshCommonAdapter.action?";
	/**
	 * Reached only through postYshArticleAdapter. Every YSH41xx code in this class posts here, and
	 * each of them needs the stored SIGNATURE.
	 */
	private static String yshArticleAdapterPath = "/CSP-Adapter/yshArticleAdapter?";
	/**
	 * Reached only through postYshAppMtAdapter. Every YSH31xx code in this class posts here, and
	 * each of them needs the stored SIGNATURE.
	 */
	private static String yshAppMtAdapterPath = "/CSP-Adapter/yshAppMtAdapter?";

	/**
	 * Builds a key=value&key=value copy of the parameters for the log only, then posts the
	 * original map. The logged text is never sent. Its pair order follows the map's iteration
	 * order, and values appear in it raw. For example, a map holding only ADAPTER=MT1001 on server
	 * URL U logs U/CSP-Adapter/commonAdapter.action?ADAPTER=MT1001.
	 */
	private String sendRequest(String url, Map params) {
		StringBuilder buffer = new StringBuilder();
		Iterator iterator = params.entrySet().iterator();
		try {
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				// Keys and values are cast to String, so a non-String entry throws
				// ClassCastException. The catch below only cuts the log text short at that entry,
				// and the request is still posted.
				buffer.append((String) entry.getKey()).append("=");
				// 签名不写入日志
				if ("SIGNATURE".equals(entry.getKey())) {
					buffer.append("******");
				} else {
					buffer.append((String) entry.getValue());
				}
				// The separator is appended only when another entry follows, so the logged query
				// never ends in a stray '&'.
				if (iterator.hasNext()) {
					buffer.append("&");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The url already ends in '?', so joining it with the buffer gives one full query string
		// in the log.
		AppUtil.log("NetworkAPIImpl", "请求地址：=====>" + url + buffer.toString(), 902);

		// Whatever httpClient.post returns is passed back unchanged. Every public method treats a
		// null here as a network failure.
		return httpClient.post(url, params);
	}

	/**
	 * 请求 封装post
	 */
	private String postCommonAdapter(String adapter, Map params) {
		// When MapUtil.isEmpty reports the map empty, a fresh HashMap replaces it. Otherwise
		// ADAPTER is written into the caller's own map, so a map reused across calls keeps the
		// adapter code from its last call.
		if (MapUtil.isEmpty(params)) {
			params = new HashMap();
		}
		params.put("ADAPTER", adapter);
		// This path never checks for a SIGNATURE, so it can reach the server before the app config
		// holds one.
		String url = BGCloudsApp.apiConfig.getServerUrl() + commonAdapterPath;

		return sendRequest(url, params);
	}

	/**
	 * 请求 封装post，附带设备注册码；注册码为空时不发送请求，返回null
	 */
	private String postSigned(String adapter, Map params, String url) {
		// Handles an empty map the same way as postCommonAdapter. A non-empty caller map also
		// gains SIGNATURE when one is found.
		if (MapUtil.isEmpty(params)) {
			params = new HashMap();
		}
		// ADAPTER is written before the signature check, so the caller's map is changed even when
		// the request is skipped.
		params.put("ADAPTER", adapter);
		String response = null;
		// A missing app config, or a SIGNATURE that is null or equal to the empty default, skips
		// the request. For example, a config with no SIGNATURE key falls to the else branch,
		// response stays null, and the public caller throws CODE_NETWORK.
		if (BGCloudsApp.getAppConfig() != null && BGCloudsApp.getAppConfig().getString("SIGNATURE", "") != null
				&& !"".equals(BGCloudsApp.getAppConfig().getString("SIGNATURE", ""))) {

			params.put("SIGNATURE", BGCloudsApp.getAppConfig().getString("SIGNATURE", ""));

			// The url argument holds only a path. The server URL is prefixed only inside this
			// branch, so a skipped call never builds a full address.
			url = BGCloudsApp.apiConfig.getServerUrl() + url;
			response = sendRequest(url, params);
		} else {
			// Logs the app config object in place of a request. The null response is turned by
			// every public caller into a CODE_NETWORK ApiException before any parsing.
			AppUtil.log("NetworkAPIImpl", "设备注册码为null===>" + BGCloudsApp.getAppConfig(), 902);
		}
		return response;
	}

	/**
	 * Fixes the app-adapter path. The three wrappers differ only in the path constant they pass to
	 * postSigned.
	 */
	private String postYshAppMtAdapter(String adapter, Map params) {

		return postSigned(adapter, params, yshAppMtAdapterPath);
	}

	/**
	 * Fixes the common YSH path. Unlike postCommonAdapter, calls made here still require the
	 * stored SIGNATURE.
	 */
	private String postYshCommonAdapter(String adapter, Map params) {

		return postSigned(adapter, params, yshCommonAdapterPath);
	}

	/**
	 * Fixes the article path used by the YSH41xx calls.
	 */
	private String postYshArticleAdapter(String adapter, Map params) {

		return postSigned(adapter, params, yshArticleAdapterPath);
	}

	/**
	 * 注册手机到系统 MT1001
	 */
	@Override
	public final Map registerDevice(Map params) throws ApiException {
		// registerDevice and checkVersion are the only methods routed through postCommonAdapter,
		// so they are the ones that can reach the server while no SIGNATURE is stored.
		String lastResponse = postCommonAdapter("MT1001", params);
		// The reply is logged before the null check, so a failed request logs the text 'null'.
		AppUtil.log("NetworkAPIImpl", "注册手机到系统 JSON====>" + lastResponse, 903);
		// A null reply is rejected outside the try block, so it leaves as CODE_NETWORK and is
		// never rewrapped as CODE_PARSE.
		if (lastResponse == null) {
			throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
		}
		try {
			// JsonUtil.parseMap turns the reply text into the Map that is returned. Anything it
			// throws lands in the catch below.
			Map map = JsonUtil.parseMap(lastResponse);
			if (map == null) {
				throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
			}
			return map;
		} catch (Exception e) {
			// The cause e is printed and logged but is not passed to the new ApiException, so
			// callers see only the code and the message.
			e.printStackTrace();
			AppUtil.log("NetworkAPIImpl", "json错误异常", 902);
			throw new ApiException(ApiException.CODE_PARSE, "json错误异常");
		}
	}

	/**
	 * 版本更新 MT1002
	 */
	@Override
	public final Map checkVersion(Map params) throws ApiException {
		// Follows the same unsigned route as registerDevice, but with MT1002, and has the same
		// null, parse and error steps.
		String lastResponse = postCommonAdapter("MT1002", params);
		AppUtil.log("NetworkAPIImpl", "版本更新JSON===>" + lastResponse, 903);
		if (lastResponse == null) {
			throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
		}
		try {
			Map map = JsonUtil.parseMap(lastResponse);
			if (map == null) {
				throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.log("NetworkAPIImpl", "json错误异常", 902);
			throw new ApiException(ApiException.CODE_PARSE, "json错误异常");
		}
	}

	/**
	 * 首页资讯推荐 4112
	 */
	@Override
	public final Map queryRecommendedArticles(Map params) throws ApiException {
		// Posts YSH4112 to the article path, which needs the stored SIGNATURE. Without one,
		// postSigned never calls sendRequest and this method throws CODE_NETWORK.
		String lastResponse = postYshArticleAdapter("YSH4112", params);
		AppUtil.log("NetworkAPIImpl", "首页资讯推荐JSON====>" + lastResponse, 901);

		if (lastResponse == null) {
			throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
		}
		try {
			// The methods that call parseResponse use NetworkApi's parser. The others use
			// JsonUtil.parseMap directly. Either way, a null result ends as CODE_PARSE.
			Map map = parseResponse(lastResponse);
			if (map == null) {
				throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.log("NetworkAPIImpl", "json错误异常", 902);
			throw new ApiException(ApiException.CODE_PARSE, "json错误异常");
		}

	}

	/**
	 * 首页轮播广告 4111
	 */
	@Override
	public final Map queryBanners(Map params) throws ApiException {
		// Sends the same kind of article-path request with YSH4111. The reply is parsed by the
		// inherited parseResponse, not JsonUtil.parseMap.
		String lastResponse = postYshArticleAdapter("YSH4111", params);
		AppUtil.log("NetworkAPIImpl", "首页轮播广告JSON====>" + lastResponse, 903);

		if (lastResponse == null) {
			throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
		}
		try {
			Map map = parseResponse(lastResponse);
			if (map == null) {
				throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.log("NetworkAPIImpl", "json错误异常", 902);
			throw new ApiException(ApiException.CODE_PARSE, "json错误异常");
		}
	}

	/**
	 * 热门评论列表 4107
	 */
	@Override
	public final Map queryHotComments(Map params) throws ApiException {
		// Posts YSH4107 to the article path and parses the reply with parseResponse.
		String lastResponse = postYshArticleAdapter("YSH4107", params);
		AppUtil.log("NetworkAPIImpl", "热门评论列表JSON====>" + lastResponse, 903);

		if (lastResponse == null) {
			throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
		}
		try {
			Map map = parseResponse(lastResponse);
			if (map == null) {
				throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.log("NetworkAPIImpl", "json错误异常", 902);
			throw new ApiException(ApiException.CODE_PARSE, "json错误异常");
		}
	}

	/**
	 * 踩赞操作 4101
	 */
	@Override
	public final Map voteArticle(Map params) throws ApiException {
		// Posts YSH4101 and parses the reply with JsonUtil.parseMap. The returned Map is whatever
		// the reply parses to, and nothing here checks its content beyond null.
		String lastResponse = postYshArticleAdapter("YSH4101", params);
		AppUtil.log("NetworkAPIImpl", " 踩赞JSON====>" + lastResponse, 901);

		if (lastResponse == null) {
			throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
		}
		try {
			Map map = JsonUtil.parseMap(lastResponse);
			if (map == null) {
				throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.log("NetworkAPIImpl", "json错误异常", 902);
			throw new ApiException(ApiException.CODE_PARSE, "json错误异常");
		}
	}

	/**
	 * 动态数据查询列表（踩次数、赞次数、评论次数） 4113
	 */
	@Override
	public final Map queryArticleCounts(Map params) throws ApiException {
		// Posts YSH4113 to the article path and parses the reply with JsonUtil.parseMap.
		String lastResponse = postYshArticleAdapter("YSH4113", params);
		AppUtil.log("NetworkAPIImpl", "动态数据查询列表 踩次数、赞次数、评论次数JSON===>" + lastResponse, 903);
		if (lastResponse == null) {
			throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
		}
		try {
			Map map = JsonUtil.parseMap(lastResponse);
			if (map == null) {
				throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.log("NetworkAPIImpl", "json错误异常", 902);
			throw new ApiException(ApiException.CODE_PARSE, "json错误异常");
		}
	}

	/**
	 * 动态数据查询 4117
	 */
	@Override
	public final Map queryArticle(Map params) throws ApiException {
		// Only the adapter code YSH4117 separates this request from queryArticleCounts. Both use
		// the article path and JsonUtil.parseMap.
		String lastResponse = postYshArticleAdapter("YSH4117", params);
		AppUtil.log("NetworkAPIImpl", "动态数据查询列表 踩次数、赞次数、评论次数JSON===>" + lastResponse, 903);
		if (lastResponse == null) {
			throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
		}
		try {
			Map map = JsonUtil.parseMap(lastResponse);

			if (map == null) {
				throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
			}

			return map;
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.log("NetworkAPIImpl", "json错误异常", 902);
			throw new ApiException(ApiException.CODE_PARSE, "json错误异常");
		}
	}

	/**
	 * 查询资讯分类（包含是否关注）4110
	 */
	@Override
	public final Map queryChannels(Map params) throws ApiException {
		// Posts YSH4110 to the article path and parses the reply with parseResponse.
		String lastResponse = postYshArticleAdapter("YSH4110", params);
		AppUtil.log("NetworkAPIImpl", "资讯分类列表(包含是否关注)JSON===>" + lastResponse, 903);
		if (lastResponse == null) {
			throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
		}
		try {
			Map map = parseResponse(lastResponse);
			if (map == null) {
				throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.log("NetworkAPIImpl", "json错误异常", 902);
			throw new ApiException(ApiException.CODE_PARSE, "json错误异常");
		}
	}

	/**
	 * 按分类查询资讯列表 4105
	 */
	@Override
	public final Map queryChannelArticles(Map params) throws ApiException {
		// Posts YSH4105 to the article path and parses the reply with parseResponse.
		String lastResponse = postYshArticleAdapter("YSH4105", params);
		AppUtil.log("NetworkAPIImpl", "按分类查询资讯列表JSON===>" + lastResponse, 901);
		if (lastResponse == null) {
			throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
		}
		try {
			Map map = parseResponse(lastResponse);
			if (map == null) {
				throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.log("NetworkAPIImpl", "json错误异常", 902);

			throw new ApiException(ApiException.CODE_PARSE, "json错误异常");

		}
	}

	/**
	 * 关注 4109
	 */
	@Override
	public final Map followChannel(Map params) throws ApiException {
		// After this call, a non-empty params map also holds ADAPTER and SIGNATURE, because
		// postSigned writes both into it before sending.
		String lastResponse = postYshArticleAdapter("YSH4109", params);
		AppUtil.log("NetworkAPIImpl", "关注JSON===>" + lastResponse, 901);
		if (lastResponse == null) {
			throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
		}
		try {
			Map map = JsonUtil.parseMap(lastResponse);
			if (map == null) {
				throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.log("NetworkAPIImpl", "json错误异常", 902);
			throw new ApiException(ApiException.CODE_PARSE, "json错误异常");
		}
	}

	/**
	 * 手机终端获取短信验证码 2104
	 */
	@Override
	public final Map sendRequestCode(Map params) throws ApiException {
		// This YSH2104 request also goes through postSigned, so it can only be sent once a
		// SIGNATURE is stored in the app config.
		String lastResponse = postYshCommonAdapter("YSH2104", params);
		AppUtil.log("NetworkAPIImpl", "手机终端获取短信验证码JSON===>" + lastResponse, 902);
		if (lastResponse == null) {
			throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
		}
		try {
			Map map = JsonUtil.parseMap(lastResponse);
			if (map == null) {
				throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.log("NetworkAPIImpl", "json错误异常", 902);
			throw new ApiException(ApiException.CODE_PARSE, "json错误异常");
		}
	}

	/**
	 * 手机号码注册 2101
	 */
	@Override
	public final Map sendRegister(Map params) throws ApiException {
		// Posts YSH2101 to the common YSH path, so it is signed like the other YSH21xx calls and
		// parsed with JsonUtil.parseMap.
		String lastResponse = postYshCommonAdapter("YSH2101", params);
		AppUtil.log("NetworkAPIImpl", "手机号码注册JSON===>" + lastResponse, 903);
		if (lastResponse == null) {
			throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
		}
		try {
			Map map = JsonUtil.parseMap(lastResponse);
			if (map == null) {
				throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.log("NetworkAPIImpl", "json错误异常", 902);
			throw new ApiException(ApiException.CODE_PARSE, "json错误异常");
		}
	}

	/**
	 * 登录 2102
	 */
	@Override
	public final Map sendLogin(Map params) throws ApiException {
		// Every parameter except SIGNATURE is written to the log by sendRequest, and the whole
		// reply is logged on the next line.
		String lastResponse = postYshCommonAdapter("YSH2102", params);
		AppUtil.log("NetworkAPIImpl", "登录JSON===>" + lastResponse, 903);
		if (lastResponse == null) {
			throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
		}
		try {
			Map map = JsonUtil.parseMap(lastResponse);
			if (map == null) {
				throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.log("NetworkAPIImpl", "json错误异常", 902);
			throw new ApiException(ApiException.CODE_PARSE, "json错误异常");
		}
	}

	/**
	 * 找回密码 2103
	 */
	@Override
	public final Map sendResetPassword(Map params) throws ApiException {
		// Posts YSH2103 to the common YSH path and parses the reply with JsonUtil.parseMap.
		String lastResponse = postYshCommonAdapter("YSH2103", params);
		AppUtil.log("NetworkAPIImpl", "找回密码JSON===>" + lastResponse, 903);
		if (lastResponse == null) {
			throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
		}
		try {
			Map map = JsonUtil.parseMap(lastResponse);
			if (map == null) {
				throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.log("NetworkAPIImpl", "json错误异常", 902);
			throw new ApiException(ApiException.CODE_PARSE, "json错误异常");
		}
	}

	/**
	 * 评论应用 3101
	 */
	@Override
	public final Map commentApp(Map params) throws ApiException {
		// Posts YSH3101 to the app path and parses the reply with JsonUtil.parseMap.
		String lastResponse = postYshAppMtAdapter("YSH3101", params);
		AppUtil.log("NetworkAPIImpl", "评论应用JSON===>" + lastResponse, 903);
		if (lastResponse == null) {
			throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
		}
		try {
			Map map = JsonUtil.parseMap(lastResponse);
			if (map == null) {
				throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();

			AppUtil.log("NetworkAPIImpl", "json错误异常", 902);

			throw new ApiException(ApiException.CODE_PARSE, "json错误异常");
		}
	}

	/**
	 * 评论列表 3103
	 */
	@Override
	public final Map queryAppComments(Map params) throws ApiException {
		// Posts YSH3103 to the app path, but parses the reply with parseResponse, unlike
		// commentApp.
		String lastResponse = postYshAppMtAdapter("YSH3103", params);
		AppUtil.log("NetworkAPIImpl", "评论列表JSON===>" + lastResponse, 903);
		if (lastResponse == null) {
			throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
		}
		try {
			Map map = parseResponse(lastResponse);
			if (map == null) {
				throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.log("NetworkAPIImpl", "json错误异常", 902);
			throw new ApiException(ApiException.CODE_PARSE, "json错误异常");
		}
	}

	/**
	 * 修改个人信息 2107
	 */
	@Override
	public final Map updateUserInfo(Map params) throws ApiException {
		// Posts YSH2107 to the common YSH path and parses the reply with JsonUtil.parseMap.
		String lastResponse = postYshCommonAdapter("YSH2107", params);
		AppUtil.log("NetworkAPIImpl", "修改个人信息JSON===>" + lastResponse, 903);
		if (lastResponse == null) {
			throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
		}
		try {
			Map map = JsonUtil.parseMap(lastResponse);
			if (map == null) {
				throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.log("NetworkAPIImpl", "json错误异常", 902);
			throw new ApiException(ApiException.CODE_PARSE, "json错误异常");
		}
	}

	/**
	 * 修改密码 2105
	 */
	@Override
	public final Map changePassword(Map params) throws ApiException {
		// Posts YSH2105 to the common YSH path, with the same signature requirement and
		// JsonUtil.parseMap parsing.
		String lastResponse = postYshCommonAdapter("YSH2105", params);
		AppUtil.log("NetworkAPIImpl", "修改密码JSON===>" + lastResponse, 903);
		if (lastResponse == null) {
			throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
		}
		try {
			Map map = JsonUtil.parseMap(lastResponse);
			if (map == null) {
				throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.log("NetworkAPIImpl", "json错误异常", 902);
			throw new ApiException(ApiException.CODE_PARSE, "json错误异常");
		}
	}

	/**
	 * 变更手机号码 2109
	 */
	@Override
	public final Map changePhone(Map params) throws ApiException {
		// Posts YSH2109 to the common YSH path and parses the reply with JsonUtil.parseMap.
		String lastResponse = postYshCommonAdapter("YSH2109", params);
		AppUtil.log("NetworkAPIImpl", "变更手机号码JSON===>" + lastResponse, 903);
		if (lastResponse == null) {
			throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
		}
		try {
			Map map = JsonUtil.parseMap(lastResponse);
			if (map == null) {
				throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.log("NetworkAPIImpl", "json错误异常", 902);
			throw new ApiException(ApiException.CODE_PARSE, "json错误异常");
		}
	}

	/**
	 * 查询个人信息 2108
	 */
	@Override
	public final Map queryUserInfo(Map params) throws ApiException {
		// Posts YSH2108 to the common YSH path and parses the reply with JsonUtil.parseMap.
		String lastResponse = postYshCommonAdapter("YSH2108", params);
		AppUtil.log("NetworkAPIImpl", "查询个人信息JSON===>" + lastResponse, 903);
		if (lastResponse == null) {
			throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
		}
		try {
			Map map = JsonUtil.parseMap(lastResponse);
			if (map == null) {
				throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.log("NetworkAPIImpl", "json错误异常", 902);
			throw new ApiException(ApiException.CODE_PARSE, "json错误异常");
		}
	}

	/**
	 * 评论资讯 4103
	 */
	@Override
	public final Map commentArticle(Map params) throws ApiException {
		// YSH4103 is posted to the article path and parsed with JsonUtil.parseMap, like the
		// other single-result article calls.
		String lastResponse = postYshArticleAdapter("YSH4103", params);
		AppUtil.log("NetworkAPIImpl", "评论资讯JSON===>" + lastResponse, 903);
		if (lastResponse == null) {
			throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
		}
		try {
			Map map = JsonUtil.parseMap(lastResponse);
			if (map == null) {
				throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.log("NetworkAPIImpl", "json错误异常", 902);
			throw new ApiException(ApiException.CODE_PARSE, "json错误异常");
		}
	}

	/**
	 * 收藏或取消收藏 4108
	 */
	@Override
	public final Map favoriteArticle(Map params) throws ApiException {
		// Posts YSH4108 with the caller's params, changed only by the added ADAPTER and SIGNATURE
		// entries.
		String lastResponse = postYshArticleAdapter("YSH4108", params);
		AppUtil.log("NetworkAPIImpl", "收藏或取消收藏JSON===>" + lastResponse, 903);
		if (lastResponse == null) {
			throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
		}
		try {
			Map map = JsonUtil.parseMap(lastResponse);
			if (map == null) {
				throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.log("NetworkAPIImpl", "json错误异常", 902);
			throw new ApiException(ApiException.CODE_PARSE, "json错误异常");
		}
	}

	/**
	 * 首页今日推荐 4115
	 */
	@Override
	public final Map queryTodayArticles(Map params) throws ApiException {
		// Posts YSH4115 to the article path and parses the reply with parseResponse.
		String lastResponse = postYshArticleAdapter("YSH4115", params);
		AppUtil.log("NetworkAPIImpl", "首页今日推荐JSON====>" + lastResponse, 903);

		if (lastResponse == null) {
			throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
		}
		try {
			Map map = parseResponse(lastResponse);
			if (map == null) {
				throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.log("NetworkAPIImpl", "json错误异常", 902);
			throw new ApiException(ApiException.CODE_PARSE, "json错误异常");
		}
	}

	/**
	 * 收藏资讯列表 4116
	 */
	@Override
	public final Map queryFavoriteArticles(Map params) throws ApiException {
		// Posts YSH4116 to the article path and parses the reply with parseResponse.
		String lastResponse = postYshArticleAdapter("YSH4116", params);
		AppUtil.log("NetworkAPIImpl", "收藏资讯列表JSON====>" + lastResponse, 903);

		if (lastResponse == null) {
			throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
		}
		try {
			Map map = parseResponse(lastResponse);
			if (map == null) {
				throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.log("NetworkAPIImpl", "json错误异常", 902);
			throw new ApiException(ApiException.CODE_PARSE, "json错误异常");
		}
	}

	/**
	 * 小云解惑查询 YSH7101
	 */
	@Override
	public final Map queryFeedback(Map params) throws ApiException {

		// queryFeedback and sendFeedback are the only calls on the common YSH path that parse with
		// parseResponse. The other calls there use JsonUtil.parseMap.
		String lastResponse = postYshCommonAdapter("YSH7101", params);
		AppUtil.log("NetworkAPIImpl", "小云解惑查询JSON====>" + lastResponse, 903);

		if (lastResponse == null) {
			throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
		}
		try {
			Map map = parseResponse(lastResponse);
			if (map == null) {
				throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.log("NetworkAPIImpl", "json错误异常", 902);
			throw new ApiException(ApiException.CODE_PARSE, "json错误异常");
		}
	}

	/**
	 * 小云解惑回复 YSH7102
	 */
	@Override
	public final Map sendFeedback(Map params) throws ApiException {

		// Posts YSH7102 to the common YSH path and parses the reply with parseResponse.
		String lastResponse = postYshCommonAdapter("YSH7102", params);
		AppUtil.log("NetworkAPIImpl", "小云解惑回复JSON====>" + lastResponse, 903);

		if (lastResponse == null) {
			throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
		}
		try {
			Map map = parseResponse(lastResponse);
			if (map == null) {
				throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.log("NetworkAPIImpl", "json错误异常", 902);
			throw new ApiException(ApiException.CODE_PARSE, "json错误异常");
		}
	}

	/**
	 * 应用列表 3105
	 */
	@Override
	public final Map queryApps(Map params) throws ApiException {
		// Posts YSH3105 to the app path and parses the reply with parseResponse.
		String lastResponse = postYshAppMtAdapter("YSH3105", params);
		AppUtil.log("NetworkAPIImpl", "应用列表JSON===>" + lastResponse, 903);
		if (lastResponse == null) {
			throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
		}
		try {
			Map map = parseResponse(lastResponse);
			if (map == null) {
				throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.log("NetworkAPIImpl", "json错误异常", 902);
			throw new ApiException(ApiException.CODE_PARSE, "json错误异常");
		}
	}

	/**
	 * 收藏应用列表 3111
	 */
	@Override
	public final Map queryFavoriteApps(Map params) throws ApiException {
		// Posts YSH3111 to the app path and parses the reply with parseResponse.
		String lastResponse = postYshAppMtAdapter("YSH3111", params);
		AppUtil.log("NetworkAPIImpl", "收藏应用列表JSON===>" + lastResponse, 903);
		if (lastResponse == null) {
			throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
		}
		try {
			Map map = parseResponse(lastResponse);
			if (map == null) {
				throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.log("NetworkAPIImpl", "json错误异常", 902);
			throw new ApiException(ApiException.CODE_PARSE, "json错误异常");
		}
	}

	/**
	 * 应用详情 3102
	 */
	@Override
	public final Map queryAppDetail(Map params) throws ApiException {
		// Posts YSH3102 to the app path and parses the reply with JsonUtil.parseMap.
		String lastResponse = postYshAppMtAdapter("YSH3102", params);
		AppUtil.log("NetworkAPIImpl", "应用详情JSON===>" + lastResponse, 903);
		if (lastResponse == null) {
			throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
		}
		try {
			Map map = JsonUtil.parseMap(lastResponse);
			if (map == null) {
				throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.log("NetworkAPIImpl", "json错误异常", 902);
			throw new ApiException(ApiException.CODE_PARSE, "json错误异常");
		}
	}

	/**
	 * 地区列表查询 3108
	 */
	@Override
	public final Map queryAreas(Map params) throws ApiException {
		// Posts YSH3108 to the app path and parses the reply with parseResponse.
		String lastResponse = postYshAppMtAdapter("YSH3108", params);

		AppUtil.log("NetworkAPIImpl", "地区列表查询JSON===>" + lastResponse, 903);
		if (lastResponse == null) {
			throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
		}
		try {
			Map map = parseResponse(lastResponse);
			if (map == null) {
				throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.log("NetworkAPIImpl", "json错误异常", 902);
			throw new ApiException(ApiException.CODE_PARSE, "json错误异常");
		}
	}

	/**
	 * 行业列表查询 3109
	 */
	@Override
	public final Map queryTrades(Map params) throws ApiException {
		// Posts YSH3109 to the app path and parses the reply with parseResponse.
		String lastResponse = postYshAppMtAdapter("YSH3109", params);
		AppUtil.log("NetworkAPIImpl", "行业列表查询JSON===>" + lastResponse, 903);
		if (lastResponse == null) {
			throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
		}
		try {
			Map map = parseResponse(lastResponse);
			if (map == null) {
				throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.log("NetworkAPIImpl", "json错误异常", 902);
			throw new ApiException(ApiException.CODE_PARSE, "json错误异常");
		}
	}

	/**
	 * 收藏或取消收藏应用 3112
	 */
	@Override
	public final Map favoriteApp(Map params) throws ApiException {
		// Posts YSH3112 to the app path and parses the reply with JsonUtil.parseMap.
		String lastResponse = postYshAppMtAdapter("YSH3112", params);
		AppUtil.log("NetworkAPIImpl", "收藏或取消收藏JSON===>" + lastResponse, 903);
		if (lastResponse == null) {
			throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
		}
		try {
			Map map = JsonUtil.parseMap(lastResponse);
			if (map == null) {
				throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.log("NetworkAPIImpl", "json错误异常", 902);
			throw new ApiException(ApiException.CODE_PARSE, "json错误异常");
		}
	}

	/**
	 * 应用列表查询 3107
	 */
	@Override
	public final Map searchApps(Map params) throws ApiException {
		// Posts YSH3107 to the app path and parses the reply with parseResponse.
		String lastResponse = postYshAppMtAdapter("YSH3107", params);
		AppUtil.log("NetworkAPIImpl", "搜索应用JSON===>" + lastResponse, 903);
		if (lastResponse == null) {
			throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
		}
		try {
			Map map = parseResponse(lastResponse);
			if (map == null) {
				throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.log("NetworkAPIImpl", "json错误异常", 902);
			throw new ApiException(ApiException.CODE_PARSE, "json错误异常");
		}

	}

	/**
	 * 应用查询 3106
	 */
	@Override
	public final Map reportDownload(Map params) throws ApiException {
		// Posts YSH3106 to the app path and parses the reply with JsonUtil.parseMap.
		String lastResponse = postYshAppMtAdapter("YSH3106", params);
		AppUtil.log("NetworkAPIImpl", "搜索应用JSON===>" + lastResponse, 903);
		if (lastResponse == null) {
			throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
		}
		try {
			Map map = JsonUtil.parseMap(lastResponse);
			if (map == null) {
				throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.log("NetworkAPIImpl", "json错误异常", 902);
			throw new ApiException(ApiException.CODE_PARSE, "json错误异常");
		}
	}

	/**
	 * 应用查询 3113
	 */
	@Override
	public final Map queryAppScore(Map params) throws ApiException {
		// Posts YSH3113 to the app path and parses the reply with JsonUtil.parseMap. Like every
		// method here, it throws CODE_NETWORK for a null reply and CODE_PARSE for a parse failure.
		String lastResponse = postYshAppMtAdapter("YSH3113", params);
		AppUtil.log("NetworkAPIImpl", "搜索应用JSON===>" + lastResponse, 903);
		if (lastResponse == null) {
			throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
		}
		try {
			Map map = JsonUtil.parseMap(lastResponse);
			if (map == null) {
				throw new ApiException(ApiException.CODE_NETWORK, "数据为null");
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.log("NetworkAPIImpl", "json错误异常", 902);
			throw new ApiException(ApiException.CODE_PARSE, "json错误异常");
		}
	}

}
