/*
 * Wraps each business request of the client. Every method builds a parameter map with upper-case
 * keys and adds TOKEN from the user data preferences when isLoggedIn reports a login, or an empty
 * TOKEN otherwise. It then calls the matching method on the inherited transport. An ApiException,
 * or a reply that MapUtil.isEmpty reports empty, becomes errorResult, so callers always get a map
 * and check its STATE instead of catching. Runtime exceptions other than ApiException still
 * propagate to the caller.
 */
package com.quarilia.bgclouds.user;

import com.quarilia.bgclouds.BGCloudsApp;
import com.quarilia.bgclouds.network.ApiException;
import com.quarilia.bgclouds.util.MapUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 业务API，请求均附带登录TOKEN(未登录时为空)
 * */
public final class BusinessApi extends BaseApi {

	/**
	 * 首页轮播广告（按类型）
	 * @param objType 类型
	 * @return 查询结果map
	 * */
	public final Map queryBanners(String objType){
		Map responseMap = new HashMap();
		Map paramsMap = new HashMap();
		paramsMap.put("TYPE", objType);
		// isLoggedIn only checks that loginAccount is set and logs on every call; TOKEN is read
		// with an empty default, so a logged-in user with no stored TOKEN also sends an empty
		// string.
		if (BGCloudsApp.isLoggedIn()){
			paramsMap.put("TOKEN", BGCloudsApp.getUserDataPrefs().getString("TOKEN", ""));
		} else {
			paramsMap.put("TOKEN", "");
		}
		try {
			// A failed request and an empty reply both end in errorResult, so the caller cannot
			// tell them apart from the returned map alone.
			responseMap = transport.queryBanners(paramsMap);//进行网络请求
			if (MapUtil.isEmpty(responseMap)){
				return errorResult();
			}
		} catch (ApiException e) {
			e.printStackTrace();
			return errorResult();
		}
		return responseMap;
	}
	
	/**
	 * 首页资讯推荐，分页查询，每页20条
	 * @param startPos 起始位置
	 * @param queryType 查询类型
	 * @param lastTime 最新时间
	 * @return 查询结果map
	 * */
	public final Map queryRecommendedArticles(String startPos, String queryType, String lastTime){
		Map responseMap = new HashMap();
		Map paramsMap = new HashMap();
		// COUNT is always 20 here; START_POS, LAST_TIME and QUERY_TYPE go through unchanged,
		// including null values, which HashMap accepts.
		paramsMap.put("COUNT", String.valueOf(20));
		paramsMap.put("START_POS", startPos);
		paramsMap.put("LAST_TIME", lastTime);
		paramsMap.put("QUERY_TYPE", queryType);
		if (BGCloudsApp.isLoggedIn()){
			paramsMap.put("TOKEN", BGCloudsApp.getUserDataPrefs().getString("TOKEN", ""));
		} else {
			paramsMap.put("TOKEN", "");
		}
		try {
			// A non-empty reply is returned exactly as the transport produced it; its STATE is not
			// looked at here, only whether the map is empty.
			responseMap = transport.queryRecommendedArticles(paramsMap);//进行网络请求
			if (MapUtil.isEmpty(responseMap)){
				return errorResult();
			}
		} catch (ApiException e) {
			e.printStackTrace();
			return errorResult();
		}
		return responseMap;
	}
	
	/**
	 * 首页今日推荐，从指定位置起分页查询，每页20条
	 * @param startPos 起始位置
	 * @return 查询结果map
	 * */
	public final Map queryTodayArticles(int startPos){
		Map responseMap = new HashMap();
		Map paramsMap = new HashMap();
		paramsMap.put("COUNT", String.valueOf(20));
		// The int position is turned into text, so startPos 40 is sent as "40" next to COUNT "20".
		paramsMap.put("START_POS", String.valueOf(startPos));
		if (BGCloudsApp.isLoggedIn()){
			paramsMap.put("TOKEN", BGCloudsApp.getUserDataPrefs().getString("TOKEN", ""));
		} else {
			paramsMap.put("TOKEN", "");
		}
		try {
			responseMap = transport.queryTodayArticles(paramsMap);//进行网络请求
			if (MapUtil.isEmpty(responseMap)){
				return errorResult();
			}
		} catch (ApiException e) {
			e.printStackTrace();
			return errorResult();
		}
		return responseMap;
	}
	
	/**
	 * 收藏资讯列表，只提交TOKEN
	 * @return 查询结果map
	 * */
	public final Map queryFavoriteArticles(){
		Map responseMap = new HashMap();
		// The request carries nothing besides TOKEN; when the user is logged out the call is still
		// made, with an empty TOKEN.
		Map params = new HashMap();
		if (BGCloudsApp.isLoggedIn()){
			params.put("TOKEN", BGCloudsApp.getUserDataPrefs().getString("TOKEN", ""));
		} else {
			params.put("TOKEN", "");
		}
		try {
			responseMap = transport.queryFavoriteArticles(params);//进行网络请求
			if (MapUtil.isEmpty(responseMap)){
				return errorResult();
			}
		} catch (ApiException e) {
			e.printStackTrace();
			return errorResult();
		}
		return responseMap;
	}
	
	/**
	 * 热门评论列表，从0开始取20条
	 * @param objId 目标id
	 * @return 查询结果map
	 * */
	public final Map queryHotComments(String objId){
		Map responseMap = new HashMap();
		Map paramsMap = new HashMap();
		paramsMap.put("COUNT", String.valueOf(20));
		paramsMap.put("OBJ_ID", objId);
		// Always asks for the first twenty entries, START_POS 0 and COUNT 20, so this method
		// cannot page further through the comments.
		paramsMap.put("START_POS", String.valueOf(0));
		if (BGCloudsApp.isLoggedIn()){
			paramsMap.put("TOKEN", BGCloudsApp.getUserDataPrefs().getString("TOKEN", ""));
		} else {
			paramsMap.put("TOKEN", "");
		}
		try {
			responseMap = transport.queryHotComments(paramsMap);//进行网络请求
			if (MapUtil.isEmpty(responseMap)){
				return errorResult();
			}
		} catch (ApiException e) {
			e.printStackTrace();
			return errorResult();
		}
		return responseMap;
	}
	
	/**
	 * 踩赞资讯
	 * @param objId 目标id
	 * @param objType 目标类型
	 * @return 查询结果map
	 * */
	public final Map voteArticle(String objId, String objType){
		Map responseMap = new HashMap();
		Map paramsMap = new HashMap();
		paramsMap.put("OBJ_ID", objId);
		// objType is sent unchanged as TYPE, so the caller's value alone decides what the vote
		// means.
		paramsMap.put("TYPE", objType);
		if (BGCloudsApp.isLoggedIn()){
			paramsMap.put("TOKEN", BGCloudsApp.getUserDataPrefs().getString("TOKEN", ""));
		} else {
			paramsMap.put("TOKEN", "");
		}
		try {
			responseMap = transport.voteArticle(paramsMap);//进行网络请求
			if (MapUtil.isEmpty(responseMap)){
				return errorResult();
			}
		} catch (ApiException e) {
			e.printStackTrace();
			return errorResult();
		}
		return responseMap;
	}
	
	/**
	 * 动态数据查询（踩次数、赞次数、评论次数）
	 * @param objId 目标id
	 * @return 查询结果map
	 * */
	public final Map queryArticleCounts(String objId){
		Map responseMap = new HashMap();
		Map paramsMap = new HashMap();
		paramsMap.put("OBJ_ID", objId);
		// TYPE is sent as an empty string rather than left out, so the key is always present in
		// the request.
		paramsMap.put("TYPE", "");
		if (BGCloudsApp.isLoggedIn()){
			paramsMap.put("TOKEN", BGCloudsApp.getUserDataPrefs().getString("TOKEN", ""));
		} else {
			paramsMap.put("TOKEN", "");
		}
		try {
			responseMap = transport.queryArticleCounts(paramsMap);//进行网络请求
			if (MapUtil.isEmpty(responseMap)){
				return errorResult();
			}
		} catch (ApiException e) {
			e.printStackTrace();
			return errorResult();
		}
		return responseMap;
	}
	
	/**
	 * 按id查询资讯动态数据
	 * @param id 资源id
	 * @return 查询结果map
	 * */
	public final Map queryArticle(String id){
		Map responseMap = new HashMap();
		Map paramsMap = new HashMap();
		// Uses ID as the key, not OBJ_ID as the neighbouring article calls do.
		paramsMap.put("ID", id);
		if (BGCloudsApp.isLoggedIn()){
			paramsMap.put("TOKEN", BGCloudsApp.getUserDataPrefs().getString("TOKEN", ""));
		} else {
			paramsMap.put("TOKEN", "");
		}
		try {
			responseMap = transport.queryArticle(paramsMap);//进行网络请求
			if (MapUtil.isEmpty(responseMap)){
				return errorResult();
			}
		} catch (ApiException e) {
			e.printStackTrace();
			return errorResult();
		}
		return responseMap;
	}
	
	/**
	 * 资讯分类列表（包含是否关注），只提交TOKEN
	 * @return 查询结果map
	 * */
	public final Map queryChannels(){
		Map responseMap = new HashMap();
		Map paramsMap = new HashMap();
		// Sends only TOKEN; without a login it still calls the server with an empty TOKEN instead
		// of returning early.
		if (BGCloudsApp.isLoggedIn()){
			paramsMap.put("TOKEN", BGCloudsApp.getUserDataPrefs().getString("TOKEN", ""));
		} else {
			paramsMap.put("TOKEN", "");
		}
		try {
			responseMap = transport.queryChannels(paramsMap);//进行网络请求
			if (MapUtil.isEmpty(responseMap)){
				return errorResult();
			}
		} catch (ApiException e) {
			e.printStackTrace();
			return errorResult();
		}
		return responseMap;
	}
	
	/**
	 * 按分类分页查询资讯，每页20条
	 * @param startPos 起始位置
	 * @param catalogue 目录
	 * @param queryType 查询类型
	 * @param lastTime 最新时间
	 * @return 查询结果map
	 * */
	public final Map queryChannelArticles(String startPos, String catalogue, String queryType, String lastTime){
		Map responseMap = new HashMap();
		Map paramsMap = new HashMap();
		paramsMap.put("COUNT", String.valueOf(20));
		paramsMap.put("CATALOGUE", catalogue);
		// String.valueOf on a String returns it unchanged, except that null becomes the text
		// "null", whereas queryRecommendedArticles would put a null value in START_POS.
		paramsMap.put("START_POS", String.valueOf(startPos));
		paramsMap.put("LAST_TIME", lastTime);
		paramsMap.put("QUERY_TYPE", queryType);
		if (BGCloudsApp.isLoggedIn()){
			paramsMap.put("TOKEN", BGCloudsApp.getUserDataPrefs().getString("TOKEN", ""));
		} else {
			paramsMap.put("TOKEN", "");
		}
		try {
			responseMap = transport.queryChannelArticles(paramsMap);//进行网络请求
			if (MapUtil.isEmpty(responseMap)){
				return errorResult();
			}
		} catch (ApiException e) {
			e.printStackTrace();
			return errorResult();
		}
		return responseMap;
	}
	
	/**
	 * 关注或取消关注分类
	 * @param catalogue 目录
	 * @param objType 类型
	 * @return 查询结果map
	 * */
	public final Map followChannel(String catalogue, String objType){
		Map responseMap = new HashMap();
		Map paramsMap = new HashMap();
		// TOKEN is added before CATALOGUE and TYPE here, but in a HashMap insertion order has no
		// effect on the map that reaches the transport.
		if (BGCloudsApp.isLoggedIn()){
			paramsMap.put("TOKEN", BGCloudsApp.getUserDataPrefs().getString("TOKEN", ""));
		} else {
			paramsMap.put("TOKEN", "");
		}
		paramsMap.put("CATALOGUE", catalogue);
		paramsMap.put("TYPE", objType);
		try {
			responseMap = transport.followChannel(paramsMap);//进行网络请求
			if (MapUtil.isEmpty(responseMap)){
				return errorResult();
			}
		} catch (ApiException e) {
			e.printStackTrace();
			return errorResult();
		}
		return responseMap;
	}
	
	/**
	 * 评论资讯
	 * @param objId 目标id
	 * @param content 内容
	 * @return 查询结果map
	 * */
	public final Map commentArticle(String objId, String content){
		Map responseMap = new HashMap();
		Map paramsMap = new HashMap();
		if (BGCloudsApp.isLoggedIn()){
			paramsMap.put("TOKEN", BGCloudsApp.getUserDataPrefs().getString("TOKEN", ""));
		} else {
			paramsMap.put("TOKEN", "");
		}
		// content is sent as given; no length or emptiness check is made here, so an empty comment
		// still goes to the transport.
		paramsMap.put("OBJ_ID", objId);
		paramsMap.put("CONTENT", content);
		try {
			responseMap = transport.commentArticle(paramsMap);//进行网络请求
			if (MapUtil.isEmpty(responseMap)){
				return errorResult();
			}
		} catch (ApiException e) {
			e.printStackTrace();
			return errorResult();
		}
		return responseMap;
	}
	
	/**
	 * 收藏或取消收藏资讯
	 * @param objId 目标id
	 * @param objType 目标类型
	 * @return 查询结果map
	 * */
	public final Map favoriteArticle(String objId, String objType){
		Map responseMap = new HashMap();
		Map paramsMap = new HashMap();
		if (BGCloudsApp.isLoggedIn()){
			paramsMap.put("TOKEN", BGCloudsApp.getUserDataPrefs().getString("TOKEN", ""));
		} else {
			paramsMap.put("TOKEN", "");
		}
		paramsMap.put("OBJ_ID", objId);
		// objType chooses the action through TYPE, with the same three keys that favoriteApp
		// sends.
		paramsMap.put("TYPE", objType);
		try {
			responseMap = transport.favoriteArticle(paramsMap);//进行网络请求
			if (MapUtil.isEmpty(responseMap)){
				return errorResult();
			}
		} catch (ApiException e) {
			e.printStackTrace();
			return errorResult();
		}
		return responseMap;
	}
	
	/**
	 * 应用列表，按类型分页查询
	 * @param startPos 起始位置
	 * @param count 数量
	 * @param appType 作为TYPE提交的值
	 * @return 查询结果map
	 * */
	public final Map queryApps(String startPos, String count, String appType){
		Map responseMap = new HashMap();
		Map paramsMap = new HashMap();
		if (BGCloudsApp.isLoggedIn()){
			paramsMap.put("TOKEN", BGCloudsApp.getUserDataPrefs().getString("TOKEN", ""));
		} else {
			paramsMap.put("TOKEN", "");
		}
		paramsMap.put("START_POS", startPos);
		// Unlike the article lists, the page size comes from the caller as count instead of a
		// fixed 20.
		paramsMap.put("COUNT", count);
		paramsMap.put("TYPE", appType);
		try {
			responseMap = transport.queryApps(paramsMap);//进行网络请求
			if (MapUtil.isEmpty(responseMap)){
				return errorResult();
			}
		} catch (ApiException e) {
			e.printStackTrace();
			return errorResult();
		}
		return responseMap;
	}
	
	/**
	 * 收藏应用列表，只提交TOKEN
	 * @return 查询结果map
	 * */
	public final Map queryFavoriteApps(){
		Map responseMap = new HashMap();
		Map paramsMap = new HashMap();
		// As in queryFavoriteArticles, only TOKEN is sent, and an empty TOKEN is sent rather than
		// skipping the call when logged out.
		if (BGCloudsApp.isLoggedIn()){
			paramsMap.put("TOKEN", BGCloudsApp.getUserDataPrefs().getString("TOKEN", ""));
		} else {
			paramsMap.put("TOKEN", "");
		}
		try {
			responseMap = transport.queryFavoriteApps(paramsMap);//进行网络请求
			if (MapUtil.isEmpty(responseMap)){
				return errorResult();
			}
		} catch (ApiException e) {
			e.printStackTrace();
			return errorResult();
		}
		return responseMap;
	}
	
	/**
	 * 评论应用
	 * @param params 提交数据集
	 * @return 查询结果map
	 * */
	public final Map commentApp(Map params){
		Map responseMap = new HashMap();
		try {
			if (BGCloudsApp.isLoggedIn()){
				// The caller's map is changed in place: TOKEN is written into it, replacing any
				// TOKEN already there, so a map reused later carries the token read at this call.
				// A null params throws NullPointerException here, which the ApiException catch
				// does not handle.
				params.put("TOKEN", BGCloudsApp.getUserDataPrefs().getString("TOKEN", ""));
			} else {
				params.put("TOKEN", "");
			}
			responseMap = transport.commentApp(params);//进行网络请求
			if (MapUtil.isEmpty(responseMap)){
				return errorResult();
			}
		} catch (ApiException e) {
			e.printStackTrace();
			return errorResult();
		}
		return responseMap;
	}
	
	/**
	 * 应用详情
	 * @param objId 目标id
	 * @return 查询结果map
	 * */
	public final Map queryAppDetail(String objId){
		Map responseMap = new HashMap();
		Map paramsMap = new HashMap();
		if (BGCloudsApp.isLoggedIn()){
			paramsMap.put("TOKEN", BGCloudsApp.getUserDataPrefs().getString("TOKEN", ""));
		} else {
			paramsMap.put("TOKEN", "");
		}
		paramsMap.put("OBJ_ID", objId);
		try {
			// Only OBJ_ID and TOKEN are sent; a reply whose own STATE reports an error is still
			// returned unchanged, because only emptiness triggers errorResult.
			responseMap = transport.queryAppDetail(paramsMap);//进行网络请求
			if (MapUtil.isEmpty(responseMap)){
				return errorResult();
			}
		} catch (ApiException e) {
			e.printStackTrace();
			return errorResult();
		}
		return responseMap;
	}
	
	/**
	 * 应用评论列表
	 * @param params 提交数据集
	 * @return 查询结果map
	 * */
	public final Map queryAppComments(Map params){
		Map responseMap = new HashMap();
		try {
			if (BGCloudsApp.isLoggedIn()){
				// Same in-place TOKEN write as commentApp; any paging or target keys must already
				// be in params, because none are added here.
				params.put("TOKEN", BGCloudsApp.getUserDataPrefs().getString("TOKEN", ""));
			} else {
				params.put("TOKEN", "");
			}
			responseMap = transport.queryAppComments(params);//进行网络请求
			if (MapUtil.isEmpty(responseMap)){
				return errorResult();
			}
		} catch (ApiException e) {
			e.printStackTrace();
			return errorResult();
		}
		return responseMap;
	}
	
	/**
	 * 地区列表查询
	 * @param objId 目标id
	 * @return 查询结果map
	 * */
	public final Map queryAreas(String objId){
		Map responseMap = new HashMap();
		Map paramsMap = new HashMap();
		if (BGCloudsApp.isLoggedIn()){
			paramsMap.put("TOKEN", BGCloudsApp.getUserDataPrefs().getString("TOKEN", ""));
		} else {
			paramsMap.put("TOKEN", "");
		}
		// objId is sent as OBJ_ID; a null objId is still put into the map, since HashMap accepts
		// null values.
		paramsMap.put("OBJ_ID", objId);
		try {
			responseMap = transport.queryAreas(paramsMap);//进行网络请求
			if (MapUtil.isEmpty(responseMap)){
				return errorResult();
			}
		} catch (ApiException e) {
			e.printStackTrace();
			return errorResult();
		}
		return responseMap;
	}
	
	/**
	 * 行业列表查询，只提交TOKEN
	 * @return 查询结果map
	 * */
	public final Map queryTrades(){
		Map responseMap = new HashMap();
		Map paramsMap = new HashMap();
		if (BGCloudsApp.isLoggedIn()){
			paramsMap.put("TOKEN", BGCloudsApp.getUserDataPrefs().getString("TOKEN", ""));
		} else {
			paramsMap.put("TOKEN", "");
		}
		try {
			// Sends only TOKEN, so nothing the caller passes can change this request.
			responseMap = transport.queryTrades(paramsMap);//进行网络请求
			if (MapUtil.isEmpty(responseMap)){
				return errorResult();
			}
		} catch (ApiException e) {
			e.printStackTrace();
			return errorResult();
		}
		return responseMap;
	}
	
	/**
	 * 收藏或取消收藏应用
	 * @param objId 目标id
	 * @param objType 目标类型
	 * @return 查询结果map
	 * */
	public final Map favoriteApp(String objId, String objType){
		Map responseMap = new HashMap();
		Map paramsMap = new HashMap();
		if (BGCloudsApp.isLoggedIn()){
			paramsMap.put("TOKEN", BGCloudsApp.getUserDataPrefs().getString("TOKEN", ""));
		} else {
			paramsMap.put("TOKEN", "");
		}
		paramsMap.put("OBJ_ID", objId);
		paramsMap.put("TYPE", objType);
		try {
			// The outcome of the favorite change is reported only through the returned map; no
			// local state is updated here.
			responseMap = transport.favoriteApp(paramsMap);//进行网络请求
			if (MapUtil.isEmpty(responseMap)){
				return errorResult();
			}
		} catch (ApiException e) {
			e.printStackTrace();
			return errorResult();
		}
		return responseMap;
	}
	
	/**
	 * 搜索列表信息
	 * @param appName 应用名
	 * @param keyId 关键字id
	 * @param key 关键字
	 * @param tradeName 交易名称
	 * @param startPos 起始位置
	 * @param count 数量
	 * @return 查询结果map
	 * */
	public final Map searchApps(String appName, String keyId, String key, String tradeName, String startPos, String count){
		Map responseMap = new HashMap();
		Map paramsMap = new HashMap();
		if (BGCloudsApp.isLoggedIn()){
			paramsMap.put("TOKEN", BGCloudsApp.getUserDataPrefs().getString("TOKEN", ""));
		} else {
			paramsMap.put("TOKEN", "");
		}
		// All six search fields are put in the map even when null or empty; none are dropped
		// before the transport call.
		paramsMap.put("APP_NAME", appName);
		paramsMap.put("KEYID", keyId);
		paramsMap.put("KEY", key);
		paramsMap.put("TRADE_NAME", tradeName);
		paramsMap.put("START_POS", startPos);
		paramsMap.put("COUNT", count);
		try {
			responseMap = transport.searchApps(paramsMap);//进行网络请求
			if (MapUtil.isEmpty(responseMap)){
				return errorResult();
			}
		} catch (ApiException e) {
			e.printStackTrace();
			return errorResult();
		}
		return responseMap;
	}
	
	/**
	 * 应用评分汇总
	 * @param objId 目标id
	 * @return 查询结果map
	 * */
	public final Map queryAppScore(String objId){
		Map responseMap = new HashMap();
		Map paramsMap = new HashMap();
		if (BGCloudsApp.isLoggedIn()){
			paramsMap.put("TOKEN", BGCloudsApp.getUserDataPrefs().getString("TOKEN", ""));
		} else {
			paramsMap.put("TOKEN", "");
		}
		paramsMap.put("OBJ_ID", objId);
		try {
			// Only OBJ_ID and TOKEN are sent; the score summary comes back as whatever map the
			// transport produces.
			responseMap = transport.queryAppScore(paramsMap);//进行网络请求
			if (MapUtil.isEmpty(responseMap)){
				return errorResult();
			}
		} catch (ApiException e) {
			e.printStackTrace();
			return errorResult();
		}
		return responseMap;
	}
	
	/**
	 * 上报应用下载（DOWNLOAD类型）
	 * @param objId 目标id
	 * @return 查询结果map
	 * */
	public final Map reportDownload(String objId){
		Map responseMap = new HashMap();
		Map paramsMap = new HashMap();
		if (BGCloudsApp.isLoggedIn()){
			paramsMap.put("TOKEN", BGCloudsApp.getUserDataPrefs().getString("TOKEN", ""));
		} else {
			paramsMap.put("TOKEN", "");
		}
		paramsMap.put("OBJ_ID", objId);
		// TYPE is fixed to DOWNLOAD, so this method only ever reports downloads.
		paramsMap.put("TYPE", "DOWNLOAD");
		try {
			responseMap = transport.reportDownload(paramsMap);//进行网络请求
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
