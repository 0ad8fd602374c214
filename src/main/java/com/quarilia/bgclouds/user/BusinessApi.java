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
	 * 按类型查询
	 * @param objType 类型
	 * @return 查询结果map
	 * */
	public final Map queryByType(String objType){
		Map responseMap = new HashMap();
		Map paramsMap = new HashMap();
		paramsMap.put("TYPE", objType);
		if (BGCloudsApp.isLoggedIn()){
			paramsMap.put("TOKEN", BGCloudsApp.getUserDataPrefs().getString("TOKEN", ""));
		} else {
			paramsMap.put("TOKEN", "");
		}
		try {
			responseMap = transport.queryMessages(paramsMap);//进行网络请求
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
	 * 分页查询，每页20条
	 * @param startPos 起始位置
	 * @param queryType 查询类型
	 * @param lastTime 最新时间
	 * @return 查询结果map
	 * */
	public final Map queryPage(String startPos, String queryType, String lastTime){
		Map responseMap = new HashMap();
		Map paramsMap = new HashMap();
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
			responseMap = transport.queryOrders(paramsMap);//进行网络请求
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
	 * 从指定位置起分页查询，每页20条
	 * @param startPos 起始位置
	 * @return 查询结果map
	 * */
	public final Map queryFromPosition(int startPos){
		Map responseMap = new HashMap();
		Map paramsMap = new HashMap();
		paramsMap.put("COUNT", String.valueOf(20));
		paramsMap.put("START_POS", String.valueOf(startPos));
		if (BGCloudsApp.isLoggedIn()){
			paramsMap.put("TOKEN", BGCloudsApp.getUserDataPrefs().getString("TOKEN", ""));
		} else {
			paramsMap.put("TOKEN", "");
		}
		try {
			responseMap = transport.queryAgreement(paramsMap);//进行网络请求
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
	 * 查询，只提交TOKEN
	 * @return 查询结果map
	 * */
	public final Map fetchAccount(){
		Map responseMap = new HashMap();
		Map params = new HashMap();
		if (BGCloudsApp.isLoggedIn()){
			params.put("TOKEN", BGCloudsApp.getUserDataPrefs().getString("TOKEN", ""));
		} else {
			params.put("TOKEN", "");
		}
		try {
			responseMap = transport.queryStores(params);//进行网络请求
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
	 * 查询目标详情，从0开始取20条
	 * @param objId 目标id
	 * @return 查询结果map
	 * */
	public final Map fetchObjectDetail(String objId){
		Map responseMap = new HashMap();
		Map paramsMap = new HashMap();
		paramsMap.put("COUNT", String.valueOf(20));
		paramsMap.put("OBJ_ID", objId);
		paramsMap.put("START_POS", String.valueOf(0));
		if (BGCloudsApp.isLoggedIn()){
			paramsMap.put("TOKEN", BGCloudsApp.getUserDataPrefs().getString("TOKEN", ""));
		} else {
			paramsMap.put("TOKEN", "");
		}
		try {
			responseMap = transport.queryAddresses(paramsMap);//进行网络请求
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
	 * 按类型查询目标
	 * @param objId 目标id
	 * @param objType 目标类型
	 * @return 查询结果map
	 * */
	public final Map fetchObjectByType(String objId, String objType){
		Map responseMap = new HashMap();
		Map paramsMap = new HashMap();
		paramsMap.put("OBJ_ID", objId);
		paramsMap.put("TYPE", objType);
		if (BGCloudsApp.isLoggedIn()){
			paramsMap.put("TOKEN", BGCloudsApp.getUserDataPrefs().getString("TOKEN", ""));
		} else {
			paramsMap.put("TOKEN", "");
		}
		try {
			responseMap = transport.saveAddress(paramsMap);//进行网络请求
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
	 * 简单查询目标
	 * @param objId 目标id
	 * @return 查询结果map
	 * */
	public final Map fetchObject(String objId){
		Map responseMap = new HashMap();
		Map paramsMap = new HashMap();
		paramsMap.put("OBJ_ID", objId);
		paramsMap.put("TYPE", "");
		if (BGCloudsApp.isLoggedIn()){
			paramsMap.put("TOKEN", BGCloudsApp.getUserDataPrefs().getString("TOKEN", ""));
		} else {
			paramsMap.put("TOKEN", "");
		}
		try {
			responseMap = transport.deleteAddress(paramsMap);//进行网络请求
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
	 * 按id查询接口
	 * @param id 资源id
	 * @return 查询结果map
	 * */
	public final Map fetchById(String id){
		Map responseMap = new HashMap();
		Map paramsMap = new HashMap();
		paramsMap.put("ID", id);
		if (BGCloudsApp.isLoggedIn()){
			paramsMap.put("TOKEN", BGCloudsApp.getUserDataPrefs().getString("TOKEN", ""));
		} else {
			paramsMap.put("TOKEN", "");
		}
		try {
			responseMap = transport.queryCoupons(paramsMap);//进行网络请求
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
	 * 获取列表，只提交TOKEN
	 * @return 查询结果map
	 * */
	public final Map fetchList(){
		Map responseMap = new HashMap();
		Map paramsMap = new HashMap();
		if (BGCloudsApp.isLoggedIn()){
			paramsMap.put("TOKEN", BGCloudsApp.getUserDataPrefs().getString("TOKEN", ""));
		} else {
			paramsMap.put("TOKEN", "");
		}
		try {
			responseMap = transport.queryFavorites(paramsMap);//进行网络请求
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
	 * 按目录分页查询，每页20条
	 * @param startPos 起始位置
	 * @param catalogue 目录
	 * @param queryType 查询类型
	 * @param lastTime 最新时间
	 * @return 查询结果map
	 * */
	public final Map queryCatalogue(String startPos, String catalogue, String queryType, String lastTime){
		Map responseMap = new HashMap();
		Map paramsMap = new HashMap();
		paramsMap.put("COUNT", String.valueOf(20));
		paramsMap.put("CATALOGUE", catalogue);
		paramsMap.put("START_POS", String.valueOf(startPos));
		paramsMap.put("LAST_TIME", lastTime);
		paramsMap.put("QUERY_TYPE", queryType);
		if (BGCloudsApp.isLoggedIn()){
			paramsMap.put("TOKEN", BGCloudsApp.getUserDataPrefs().getString("TOKEN", ""));
		} else {
			paramsMap.put("TOKEN", "");
		}
		try {
			responseMap = transport.addFavorite(paramsMap);//进行网络请求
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
	 * 按目录和类型查询
	 * @param catalogue 目录
	 * @param objType 类型
	 * @return 查询结果map
	 * */
	public final Map fetchCatalogueType(String catalogue, String objType){
		Map responseMap = new HashMap();
		Map paramsMap = new HashMap();
		if (BGCloudsApp.isLoggedIn()){
			paramsMap.put("TOKEN", BGCloudsApp.getUserDataPrefs().getString("TOKEN", ""));
		} else {
			paramsMap.put("TOKEN", "");
		}
		paramsMap.put("CATALOGUE", catalogue);
		paramsMap.put("TYPE", objType);
		try {
			responseMap = transport.removeFavorite(paramsMap);//进行网络请求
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
	 * 提交内容
	 * @param objId 目标id
	 * @param content 内容
	 * @return 查询结果map
	 * */
	public final Map saveContent(String objId, String content){
		Map responseMap = new HashMap();
		Map paramsMap = new HashMap();
		if (BGCloudsApp.isLoggedIn()){
			paramsMap.put("TOKEN", BGCloudsApp.getUserDataPrefs().getString("TOKEN", ""));
		} else {
			paramsMap.put("TOKEN", "");
		}
		paramsMap.put("OBJ_ID", objId);
		paramsMap.put("CONTENT", content);
		try {
			responseMap = transport.submitFeedback(paramsMap);//进行网络请求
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
	 * 按目标id和类型请求
	 * @param objId 目标id
	 * @param objType 目标类型
	 * @return 查询结果map
	 * */
	public final Map removeObject(String objId, String objType){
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
			responseMap = transport.queryHelp(paramsMap);//进行网络请求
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
	 * 按类型分页查询
	 * @param startPos 起始位置
	 * @param count 数量
	 * @param objId 作为TYPE提交的值
	 * @return 查询结果map
	 * */
	public final Map fetchRange(String startPos, String count, String objId){
		Map responseMap = new HashMap();
		Map paramsMap = new HashMap();
		if (BGCloudsApp.isLoggedIn()){
			paramsMap.put("TOKEN", BGCloudsApp.getUserDataPrefs().getString("TOKEN", ""));
		} else {
			paramsMap.put("TOKEN", "");
		}
		paramsMap.put("START_POS", startPos);
		paramsMap.put("COUNT", count);
		paramsMap.put("TYPE", objId);
		try {
			responseMap = transport.reportIssue(paramsMap);//进行网络请求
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
	 * 获取状态，只提交TOKEN
	 * @return 查询结果map
	 * */
	public final Map fetchStatus(){
		Map responseMap = new HashMap();
		Map paramsMap = new HashMap();
		if (BGCloudsApp.isLoggedIn()){
			paramsMap.put("TOKEN", BGCloudsApp.getUserDataPrefs().getString("TOKEN", ""));
		} else {
			paramsMap.put("TOKEN", "");
		}
		try {
			responseMap = transport.removeFromCart(paramsMap);//进行网络请求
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
	 * 通用的提交数据（params）接口
	 * @param params 提交数据集
	 * @return 查询结果map
	 * */
	public final Map submitParams(Map params){
		Map responseMap = new HashMap();
		try {
			if (BGCloudsApp.isLoggedIn()){
				params.put("TOKEN", BGCloudsApp.getUserDataPrefs().getString("TOKEN", ""));
			} else {
				params.put("TOKEN", "");
			}
			responseMap = transport.queryBanners(params);//进行网络请求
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
	 * 按目标id查询
	 * @param objId 目标id
	 * @return 查询结果map
	 * */
	public final Map fetchAttachment(String objId){
		Map responseMap = new HashMap();
		Map paramsMap = new HashMap();
		if (BGCloudsApp.isLoggedIn()){
			paramsMap.put("TOKEN", BGCloudsApp.getUserDataPrefs().getString("TOKEN", ""));
		} else {
			paramsMap.put("TOKEN", "");
		}
		paramsMap.put("OBJ_ID", objId);
		try {
			responseMap = transport.queryProducts(paramsMap);//进行网络请求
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
	 * 提交数据（params）
	 * @param params 提交数据集
	 * @return 查询结果map
	 * */
	public final Map uploadParams(Map params){
		Map responseMap = new HashMap();
		try {
			if (BGCloudsApp.isLoggedIn()){
				params.put("TOKEN", BGCloudsApp.getUserDataPrefs().getString("TOKEN", ""));
			} else {
				params.put("TOKEN", "");
			}
			responseMap = transport.queryProductDetail(params);//进行网络请求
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
	 * 按目标id加载
	 * @param objId 目标id
	 * @return 查询结果map
	 * */
	public final Map loadItem(String objId){
		Map responseMap = new HashMap();
		Map paramsMap = new HashMap();
		if (BGCloudsApp.isLoggedIn()){
			paramsMap.put("TOKEN", BGCloudsApp.getUserDataPrefs().getString("TOKEN", ""));
		} else {
			paramsMap.put("TOKEN", "");
		}
		paramsMap.put("OBJ_ID", objId);
		try {
			responseMap = transport.queryCart(paramsMap);//进行网络请求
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
	 * 获取汇总，只提交TOKEN
	 * @return 查询结果map
	 * */
	public final Map fetchSummary(){
		Map responseMap = new HashMap();
		Map paramsMap = new HashMap();
		if (BGCloudsApp.isLoggedIn()){
			paramsMap.put("TOKEN", BGCloudsApp.getUserDataPrefs().getString("TOKEN", ""));
		} else {
			paramsMap.put("TOKEN", "");
		}
		try {
			responseMap = transport.addToCart(paramsMap);//进行网络请求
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
	 * 按目标id和类型查询
	 * @param objId 目标id
	 * @param objType 目标类型
	 * @return 查询结果map
	 * */
	public final Map fetchTypedObject(String objId, String objType){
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
			responseMap = transport.createOrder(paramsMap);//进行网络请求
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
	public final Map searchTrades(String appName, String keyId, String key, String tradeName, String startPos, String count){
		Map responseMap = new HashMap();
		Map paramsMap = new HashMap();
		if (BGCloudsApp.isLoggedIn()){
			paramsMap.put("TOKEN", BGCloudsApp.getUserDataPrefs().getString("TOKEN", ""));
		} else {
			paramsMap.put("TOKEN", "");
		}
		paramsMap.put("APP_NAME", appName);
		paramsMap.put("KEYID", keyId);
		paramsMap.put("KEY", key);
		paramsMap.put("TRADE_NAME", tradeName);
		paramsMap.put("START_POS", startPos);
		paramsMap.put("COUNT", count);
		try {
			responseMap = transport.payOrder(paramsMap);//进行网络请求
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
	 * 按目标id查询记录
	 * @param objId 目标id
	 * @return 查询结果map
	 * */
	public final Map fetchRecord(String objId){
		Map responseMap = new HashMap();
		Map paramsMap = new HashMap();
		if (BGCloudsApp.isLoggedIn()){
			paramsMap.put("TOKEN", BGCloudsApp.getUserDataPrefs().getString("TOKEN", ""));
		} else {
			paramsMap.put("TOKEN", "");
		}
		paramsMap.put("OBJ_ID", objId);
		try {
			responseMap = transport.queryCategories(paramsMap);//进行网络请求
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
	 * 以DOWNLOAD类型请求目标
	 * @param objId 目标id
	 * @return 查询结果map
	 * */
	public final Map getDownloadUrl(String objId){
		Map responseMap = new HashMap();
		Map paramsMap = new HashMap();
		if (BGCloudsApp.isLoggedIn()){
			paramsMap.put("TOKEN", BGCloudsApp.getUserDataPrefs().getString("TOKEN", ""));
		} else {
			paramsMap.put("TOKEN", "");
		}
		paramsMap.put("OBJ_ID", objId);
		paramsMap.put("TYPE", "DOWNLOAD");
		try {
			responseMap = transport.cancelOrder(paramsMap);//进行网络请求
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
