/*
 * Checks how NetworkApi.parseResponse and JsonUtil.parseMap turn literal JSON bodies into maps. On
 * success parseResponse keeps every top-level key and turns each DATAS row into a map whose nested
 * values come back as their JSON text; on failure, or with no DATAS, only STATE and MSG remain.
 * Unparseable text and a body without STATE raise ApiException with the parse message, and a DATAS
 * that is not an array raises it with the business message. failureOf turns that exception into
 * its message so each case fits one assertion.
 */
package com.quarilia.bgclouds.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.quarilia.bgclouds.util.JsonUtil;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that turn the server's JSON into the maps the screens read. */
@RunWith(RobolectricTestRunner.class)
public class ResponseRulesTest {

    @Test
    public void successKeepsEveryKeyAndTurnsDatasIntoStringMaps() throws ApiException {
        Map map = NetworkApi.parseResponse(
                "{\"STATE\":\"0\",\"MSG\":\"ok\",\"TOTAL\":\"7\",\"DATAS\":[{\"ID\":\"1\",\"TRADES\":[\"a\",\"b\"]}]}");
        assertEquals("7", map.get("TOTAL"));
        Map row = (Map) ((List) map.get("DATAS")).get(0);
        assertEquals("1", row.get("ID"));
        // A nested array inside a row is kept as its JSON text, not as a list.
        assertEquals("[\"a\",\"b\"]", row.get("TRADES"));
    }

    @Test
    public void failureOrMissingDatasLeavesOnlyStateAndMsg() throws ApiException {
        Map failed = NetworkApi.parseResponse("{\"STATE\":\"3\",\"MSG\":\"请登录\",\"DATAS\":[]}");
        // STATE 3 is a failure, so DATAS is dropped even though it is present and the map holds
        // exactly two keys.
        assertEquals(2, failed.size());
        assertEquals("3", failed.get("STATE"));
        assertEquals("请登录", failed.get("MSG"));
        Map noDatas = NetworkApi.parseResponse("{\"STATE\":\"0\",\"MSG\":\"ok\",\"TOTAL_SCORE\":\"8\"}");
        // STATE 0 without DATAS is treated like a failure: the extra key TOTAL_SCORE is dropped.
        assertFalse(noDatas.containsKey("TOTAL_SCORE"));
    }

    @Test
    public void badJsonIsAParseErrorAndNonArrayDatasABusinessError() {
        assertEquals("json错误异常", failureOf("not json"));
        // Valid JSON with no STATE counts as a parse error, not a business error.
        assertEquals("json错误异常", failureOf("{\"MSG\":\"no state\"}"));
        assertEquals("业务异常", failureOf("{\"STATE\":\"0\",\"MSG\":\"\",\"DATAS\":\"x\"}"));
    }

    @Test
    public void flatParseGivesTopLevelKeysAsText() {
        // parseMap gives every top-level value as text: the number 0 becomes "0" and the array [1]
        // becomes "[1]".
        Map map = JsonUtil.parseMap("{\"STATE\":0,\"SIGNATURE\":\"s1\",\"LIST\":[1]}");
        assertEquals("0", map.get("STATE"));
        assertEquals("s1", map.get("SIGNATURE"));
        assertEquals("[1]", map.get("LIST"));
    }

    private static String failureOf(String body) {
        try {
            NetworkApi.parseResponse(body);
        } catch (ApiException e) {
            return e.getMessage();
        }
        // Reached only when parseResponse returned normally, which fails the calling test.
        throw new AssertionError("no failure for " + body);
    }
}
