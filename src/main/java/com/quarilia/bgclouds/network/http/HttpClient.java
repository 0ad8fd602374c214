/*
 * Sends form-encoded POST requests over HttpURLConnection and returns the reply body as text. post
 * wraps the URL and parameters in an HttpRequest. execute applies that request's headers and
 * timeouts, writes the body that buildQuery builds, and reads the reply into an HttpResponse. A
 * malformed URL or an I/O failure gives null instead of an exception.
 */
package com.quarilia.bgclouds.network.http;

import com.quarilia.bgclouds.util.MapUtil;
import com.quarilia.bgclouds.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class HttpClient extends AbstractHttp {

	private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"EEE, d MMM yyyy HH:mm:ss z", Locale.ENGLISH);

	/**
	 * Returns null for a null request or when any step fails, and the finally block closes the
	 * reader and disconnects in every case.
	 */
	private static HttpResponse execute(HttpRequest req) {

		if (req == null) {
			return null;
		}

		HttpResponse response = null;
		HttpURLConnection urlCon = null;
		BufferedReader in = null;
		try {
			URL url = new URL(req.getUrl());

			response = new HttpResponse(req.getUrl());
			urlCon = (HttpURLConnection) url.openConnection();
			if (req != null && urlCon != null) {
				applyHeaders(req.getHeaders(), urlCon);

				// HttpRequest starts both timeouts at -1, so they are skipped unless set and the
				// connection keeps its defaults.
				int timeout = req.getConnectTimeout();
				if (timeout >= 0) {
					urlCon.setConnectTimeout(timeout);
				}

				timeout = req.getReadTimeout();
				if (timeout >= 0) {
					urlCon.setReadTimeout(timeout);
				}
			}
			urlCon.setRequestMethod("POST");// 发送信息
			urlCon.setDoOutput(true);

			String encodedBody = req.getEncodedBody();
			// An empty query writes no body, and getBytes uses the platform charset while the
			// reply is decoded as UTF-8.
			if (!StringUtils.isEmpty(encodedBody)) {
				urlCon.getOutputStream().write(encodedBody.getBytes());
			}

			in = new BufferedReader(new InputStreamReader(
					urlCon.getInputStream(), "UTF-8"));

			StringBuilder builder = new StringBuilder();
			while (true) {
				String line = in.readLine();
				if (line == null) {
					break;
				}

				// A newline is appended to every line, so a reply with lines a and b is stored as
				// "a\nb\n".
				builder.append(line).append("\n");
			}
			
			response.setResult(builder.toString());

			try {
				// This is read after the body, and if it fails the status is recorded as -1 rather
				// than aborting.
				response.setStatusCode(urlCon.getResponseCode());
			} catch (IOException ie) {
				response.setStatusCode(-1);
			}
			response.putHeader("expires", urlCon.getHeaderField("Expires"));
			response.putHeader("cache-control",
					urlCon.getHeaderField("Cache-Control"));
		} catch (MalformedURLException ex) {
			ex.printStackTrace();
			response = null;
		} catch (IOException ioe) {
			ioe.printStackTrace();
			response = null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ie) {
					ie.printStackTrace();
				}
			}
			if (urlCon != null) {
				urlCon.disconnect();
			}
		}
		return response;
	}

	public static String post(String url, Map params) {
		HttpRequest request = new HttpRequest(url, params);

		HttpResponse response = execute(request);
		return (response == null ? null : response.getResult());
	}

	/**
	 * Joins entries as key=value pairs separated by &, with only the values passed through
	 * StringUtils.urlEncode, so {PHONE=123} gives PHONE=123. A null or empty map gives "", and an
	 * exception keeps the pairs already appended.
	 */
	public static String buildQuery(Map params) {
		String retStr = "";
		Iterator iterator = null;
		StringBuilder sb = new StringBuilder(retStr);
		if (params != null && params.size() > 0) {
			try {
				if (params != null && params.size() > 0) {
					iterator = params.entrySet().iterator();
					while (iterator.hasNext()) {
						Map.Entry entry = (Map.Entry) iterator.next();
						sb.append((String) entry.getKey())
								.append("=")
								.append(StringUtils
										.urlEncode((String) entry.getValue()));
						if (iterator.hasNext()) {
							sb.append("&");
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		retStr = sb.toString();
		return retStr;
	}

	/**
	 * Sets each entry with a non-empty key as a request property, and does nothing for an empty
	 * map or a null connection.
	 */
	public static void applyHeaders(Map headersMap, HttpURLConnection urlCon) {
		if (!MapUtil.isEmpty(headersMap) && urlCon != null) {
			for (Map.Entry entry : (Set<Map.Entry>) headersMap.entrySet()) {
				if (!StringUtils.isEmpty((String) entry.getKey())) {
					urlCon.setRequestProperty((String) entry.getKey(),
							(String) entry.getValue());
				}
			}
		}
	}
}
