/*
 * Null-or-empty check for raw Maps: returns true for null or for a map with zero entries.
 */
package com.quarilia.bgclouds.util;

import java.util.Map;

/**
 * map类的工具类
 * 
 */
public final class MapUtil {

    /**
     * 判断map是否为空
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static boolean isEmpty(Map map) {
        return ((null == map) || (0 == map.size())) ? true : false;
    }
}
