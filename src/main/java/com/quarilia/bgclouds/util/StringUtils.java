/*
 * Null-tolerant string helpers: emptiness and blankness tests, UTF-8 form URL encoding and
 * display-text cleanup through ResultUtil.
 */
package com.quarilia.bgclouds.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 字符串工具类
 */
public final class StringUtils {

	/**
	 * null或""
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * null或仅有空白字符
	 */
	public static boolean isBlank(String str) {
		// trim removes only characters up to U+0020, so a string of full-width spaces is not
		// blank.
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 按UTF-8进行URL编码，null编码为""
	 */
	public static String urlEncode(String str) {
		try {
			return URLEncoder.encode(str == null ? "" : str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 整理显示文本，null为""
	 */
	public static String cleanText(String str) {
		return str == null ? "" : ResultUtil.normalizeText(str);
	}
}
