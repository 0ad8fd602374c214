/*
 * Turns the text of a JSON object into a flat Map of string keys to string values. parseMap builds
 * a JSONObject, and toMap walks its keys and reads each value through getStringOrDefault. Parse
 * and read errors are swallowed, and their stack traces are printed only while debug is true.
 */
package com.quarilia.bgclouds.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json 和 Map的转化类
 * 
 */
public final class JsonUtil {
    /**
     * One switch shared by every method here; when it is false, JSON errors are dropped silently.
     */
    public static boolean debug = true;

    public JsonUtil() {
    }

    /**
     * 获取属性，如果不存在会使用默认值
     * json对象
     * key
     * 默认值
     * 返回值
     */
    private static String getStringOrDefault(JSONObject jsonObj, String key,
                                             String defaultStr) {
        String value = defaultStr;

        if ((null != jsonObj) && (!StringUtils.isBlank(key))) {
            try {
                // getString coerces values that are not strings, so numbers come back as their
                // text.
                value = jsonObj.getString(key);
            } catch (JSONException ex) {
                if (debug) {
                    ex.printStackTrace();
                }
            }
        }
        return value;
    }

    /**
     * json对象 map
     */

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static Map toMap(JSONObject jsonObj) {
        if (null != jsonObj) {
            Map map = new HashMap();
            Iterator<String> it = jsonObj.keys();
            while (it.hasNext()) {
                String key = it.next();
                // A value that fails to read is stored as an empty string rather than dropping the
                // key.
                String value = getStringOrDefault(jsonObj, key, "");
                if (!StringUtils.isBlank(key)) {
                    map.put(key, value);
                }
            }
            return map;
        }
        return null;
    }


    /**
     * 字符串 Map
     */
    public static Map parseMap(String str) {

        Map result = null;
        // Blank input and malformed JSON both return null, so callers must check for null as well
        // as for an empty map. For example, {"STATE":0} gives a map with STATE -> "0".
        if (!StringUtils.isBlank(str)) {
            try {
                result = JsonUtil.toMap(new JSONObject(str));
            } catch (JSONException ex) {
                if (debug) {
                    ex.printStackTrace();
                }
            }
        }
        return result;
    }
}
