/*
 * Exposes the account operations: verification codes, registration, login, password reset and
 * change, phone change, profile query and update, and feedback. Each method hands a parameter map
 * to the inherited transport. If the reply is empty or an ApiException is thrown, it returns the
 * inherited errorResult() instead, so callers get a map in these cases rather than null. Other
 * exceptions are not caught and reach the caller.
 */
package com.quarilia.bgclouds.user;

import com.quarilia.bgclouds.util.MapUtil;
import com.quarilia.bgclouds.network.ApiException;

import java.util.HashMap;
import java.util.Map;

public final class AccountApi extends BaseApi {

    /**
     * Sends the phone and type under the upper-case keys PHONE and TYPE.
     */
    public final Map requestCode(String phone, String type) {
        // responseMap and paramsMap are local to each call, so nothing carries over from the
        // previous request.
        Map responseMap = new HashMap();
        Map paramsMap = new HashMap();
        paramsMap.put("PHONE", phone);
        paramsMap.put("TYPE", type);
        try {
            responseMap = transport.sendRequestCode(paramsMap);
            // A reply that MapUtil.isEmpty counts as empty is replaced by errorResult(), so both
            // failure paths look the same to callers.
            return MapUtil.isEmpty(responseMap) ? this.errorResult() : responseMap;
        } catch (ApiException e) {
            e.printStackTrace();
        }
        // Reached only after an ApiException has been printed.
        return this.errorResult();
    }

    /**
     * Registration sends the password under PASSWORD and the verification code under CODE.
     */
    public final Map registerUser(String phone, String pwd, String code) {
        Map responseMap = new HashMap();
        Map paramsMap = new HashMap();
        paramsMap.put("PHONE", phone);
        paramsMap.put("PASSWORD", pwd);
        paramsMap.put("CODE", code);

        try {
            responseMap = transport.sendRegister(paramsMap);
            return MapUtil.isEmpty(responseMap) ? this.errorResult() : responseMap;
        } catch (ApiException e) {
            e.printStackTrace();
        }
        return this.errorResult();
    }

    /**
     * Login uses the same PHONE and PASSWORD keys as registration.
     */
    public final Map login(String phone, String pwd) {
        Map responseMap = new HashMap();
        Map paramsMap = new HashMap();
        paramsMap.put("PHONE", phone);
        paramsMap.put("PASSWORD", pwd);
        try {
            responseMap = transport.sendLogin(paramsMap);
            return MapUtil.isEmpty(responseMap) ? this.errorResult() : responseMap;
        } catch (ApiException e) {
            e.printStackTrace();
        }

        return this.errorResult();
    }

    /**
     * Reset sends the new password under NEWPWD rather than PASSWORD, together with CODE.
     */
    public final Map resetPassword(String phone, String pwd, String code) {
        Map responseMap = new HashMap();
        Map paramsMap = new HashMap();
        paramsMap.put("PHONE", phone);
        paramsMap.put("NEWPWD", pwd);
        paramsMap.put("CODE", code);
        try {
            responseMap = transport.sendResetPassword(paramsMap);
            return MapUtil.isEmpty(responseMap) ? this.errorResult() : responseMap;
        } catch (ApiException e) {
            e.printStackTrace();
        }

        return this.errorResult();
    }

    /**
     * From here on, the caller builds the parameter map and it is forwarded unchanged, so the
     * caller must supply the keys that transport expects.
     */
    public final Map changePassword(Map params) {
        Map responseMap = new HashMap();
        try {
            responseMap = transport.changePassword(params);
            return MapUtil.isEmpty(responseMap) ? this.errorResult() : responseMap;
        } catch (ApiException e) {
            e.printStackTrace();
        }
        return this.errorResult();
    }

    /**
     * Same forwarding and fallback as changePassword, sent through transport.changePhone.
     */
    public final Map changePhone(Map params) {
        Map responseMap = new HashMap();
        try {
            responseMap = transport.changePhone(params);
            return MapUtil.isEmpty(responseMap) ? this.errorResult() : responseMap;
        } catch (ApiException e) {
            e.printStackTrace();
        }
        return this.errorResult();
    }

    /**
     * Fetches profile data through transport.queryUserInfo, and falls back to errorResult() the
     * same way.
     */
    public final Map queryUserInfo(Map params) {
        Map responseMap = new HashMap();
        try {
            responseMap = transport.queryUserInfo(params);
            return MapUtil.isEmpty(responseMap) ? this.errorResult() : responseMap;
        } catch (ApiException e) {
            e.printStackTrace();
        }
        return this.errorResult();
    }

    /**
     * Sends profile changes through transport.updateUserInfo, with the same empty and exception
     * fallback.
     */
    public final Map updateUserInfo(Map params) {
        Map responseMap = new HashMap();
        try {
            responseMap = transport.updateUserInfo(params);
            return MapUtil.isEmpty(responseMap) ? this.errorResult() : responseMap;
        } catch (ApiException e) {
            e.printStackTrace();
        }
        return this.errorResult();
    }

    /**
     * Lists feedback through transport.queryFeedback, and an empty reply still becomes
     * errorResult().
     */
    public final Map queryFeedback(Map params) {
        Map responseMap = new HashMap();
        try {
            responseMap = transport.queryFeedback(params);
            return MapUtil.isEmpty(responseMap) ? this.errorResult() : responseMap;
        } catch (ApiException e) {
            e.printStackTrace();
        }
        return this.errorResult();
    }

    /**
     * Submits feedback through transport.sendFeedback, and an ApiException gives errorResult() as
     * in the other methods.
     */
    public final Map sendFeedback(Map params) {
        Map responseMap = new HashMap();
        try {
            responseMap = transport.sendFeedback(params);
            return MapUtil.isEmpty(responseMap) ? this.errorResult() : responseMap;
        } catch (ApiException e) {
            e.printStackTrace();
        }
        return this.errorResult();
    }
}
