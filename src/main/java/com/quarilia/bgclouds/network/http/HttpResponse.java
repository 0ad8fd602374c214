/*
 * Collects what HttpClient reads back: the body, the status code, and the Expires and
 * Cache-Control headers.
 */
package com.quarilia.bgclouds.network.http;

import java.util.HashMap;
import java.util.Map;

public final class HttpResponse {

	private String url;

	private int retryCount;

	private boolean cancelled;

	private boolean completed;

	/**
	 * Stays -1 until set, and HttpClient also stores -1 when the code cannot be read.
	 */
	private int statusCode = -1;

	private String result;

	private Map headers;

	/**
	 * This constructor leaves url null, and the retry and state fields keep their zero and false
	 * defaults.
	 */
	public HttpResponse() {
		this.headers = new HashMap();
	}

	public HttpResponse(String url) {
		this.url = url;
		this.retryCount = 0;
		this.cancelled = false;
		this.completed = false;
		this.headers = new HashMap();
	}

	public final String getResult() {
		return result;
	}

	public final void setResult(String result) {
		this.result = result;
	}

	public final void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	/**
	 * A null value from a missing header is stored as is, since HashMap accepts null values.
	 */
	public final void putHeader(String key, String value) {
		if (headers != null) {
			headers.put(key, value);
		}
	}

}
