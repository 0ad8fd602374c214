package com.quarilia.bgclouds.user;

import com.quarilia.bgclouds.util.MapUtil;
import com.quarilia.bgclouds.network.ApiException;

import java.util.HashMap;
import java.util.Map;

/**
 * Each call returns the server's map when it is non-empty, and errorResult() otherwise. An
 * ApiException is printed and also ends in errorResult(), so callers never see it thrown.
 */
public final class AccountApi extends BaseApi {

    public final Map requestCode(String phone, String type) {
        // responseMap and paramsMap are instance fields that every call overwrites, so nothing
        // carries over from the previous request.
        responseMap = new HashMap();
        paramsMap = new HashMap();
        paramsMap.put("PHONE", phone);
        paramsMap.put("TYPE", type);
        try {
            responseMap = networkApi.sendRequestCode(paramsMap);
            return MapUtil.isEmpty(responseMap) ? this.errorResult() : responseMap;
        } catch (ApiException e) {
            e.printStackTrace();
        }
        return this.errorResult();
    }

    public final Map registerUser(String phone, String pwd, String code) {
        responseMap = new HashMap();
        paramsMap = new HashMap();
        paramsMap.put("PHONE", phone);
        paramsMap.put("PASSWORD", pwd);
        paramsMap.put("CODE", code);

        try {
            responseMap = networkApi.sendRegister(paramsMap);
            return MapUtil.isEmpty(responseMap) ? this.errorResult() : responseMap;
        } catch (ApiException e) {
            e.printStackTrace();
        }
        return this.errorResult();
    }

    public final Map login(String phone, String pwd) {
        responseMap = new HashMap();
        paramsMap = new HashMap();
        paramsMap.put("PHONE", phone);
        paramsMap.put("PASSWORD", pwd);
        try {
            responseMap = networkApi.sendLogin(paramsMap);
            return MapUtil.isEmpty(responseMap) ? this.errorResult() : responseMap;
        } catch (ApiException e) {
            e.printStackTrace();
        }

        return this.errorResult();
    }

    public final Map resetPassword(String phone, String pwd, String code) {
        responseMap = new HashMap();
        paramsMap = new HashMap();
        paramsMap.put("PHONE", phone);
        // The new password goes under NEWPWD here, not under PASSWORD as in registerUser and
        // login.
        paramsMap.put("NEWPWD", pwd);
        paramsMap.put("CODE", code);
        try {
            responseMap = networkApi.sendResetPassword(paramsMap);
            return MapUtil.isEmpty(responseMap) ? this.errorResult() : responseMap;
        } catch (ApiException e) {
            e.printStackTrace();
        }

        return this.errorResult();
    }

    /**
     * The caller's map is sent as given. This method and the other map-taking queries never touch
     * paramsMap.
     */
    public final Map updateProfile(Map params) {
        responseMap = new HashMap();
        try {
            responseMap = networkApi.sendUpdateProfile(params);
            return MapUtil.isEmpty(responseMap) ? this.errorResult() : responseMap;
        } catch (ApiException e) {
            e.printStackTrace();
        }
        return this.errorResult();
    }

    public final Map changeAvatar(Map params) {
        responseMap = new HashMap();
        try {
            responseMap = networkApi.sendChangeAvatar(params);
            return MapUtil.isEmpty(responseMap) ? this.errorResult() : responseMap;
        } catch (ApiException e) {
            e.printStackTrace();
        }
        return this.errorResult();
    }

    public final Map queryHomeData(Map params) {
        responseMap = new HashMap();
        try {
            responseMap = networkApi.sendQueryHomeData(params);
            return MapUtil.isEmpty(responseMap) ? this.errorResult() : responseMap;
        } catch (ApiException e) {
            e.printStackTrace();
        }
        return this.errorResult();
    }

    public final Map queryStoreList(Map params) {
        responseMap = new HashMap();
        try {
            responseMap = networkApi.sendQueryStoreList(params);
            return MapUtil.isEmpty(responseMap) ? this.errorResult() : responseMap;
        } catch (ApiException e) {
            e.printStackTrace();
        }
        return this.errorResult();
    }

    public final Map queryCouponList(Map params) {
        responseMap = new HashMap();
        try {
            responseMap = networkApi.sendQueryCouponList(params);
            return MapUtil.isEmpty(responseMap) ? this.errorResult() : responseMap;
        } catch (ApiException e) {
            e.printStackTrace();
        }
        return this.errorResult();
    }

    public final Map queryRecordList(Map params) {
        responseMap = new HashMap();
        try {
            responseMap = networkApi.sendQueryRecordList(params);
            return MapUtil.isEmpty(responseMap) ? this.errorResult() : responseMap;
        } catch (ApiException e) {
            e.printStackTrace();
        }
        return this.errorResult();
    }
}
