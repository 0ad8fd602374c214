/*
 * Holds the URL, parameters, headers and timeouts for one request, with no setters. Both timeouts
 * start at -1, which HttpClient treats as unset.
 */
package com.quarilia.bgclouds.network.http;

import java.util.HashMap;
import java.util.Map;

public final class HttpRequest {

	private String url;

	// 参数
	private Map params;

	// 连接超时,毫秒
	private int connectTimeout;

	// 读取超时 毫秒
	private int readTimeout;

	// 请求头
	private Map headers;

	public HttpRequest(String url, Map params) {
		this.url = url;
		this.params = params;
		this.connectTimeout = -1;
		this.readTimeout = -1;
		this.headers = new HashMap();
	}

	public final String getUrl() {
		return url;
	}

	public final int getConnectTimeout() {
		return connectTimeout;
	}

	public final int getReadTimeout() {
		return readTimeout;
	}

	/**
	 * The body is rebuilt from params on every call, so later changes to that map show up here.
	 */
	public final String getEncodedBody() {
		return HttpClient.buildQuery(params);
	}

	public final Map getHeaders() {
		return headers;
	}

}
