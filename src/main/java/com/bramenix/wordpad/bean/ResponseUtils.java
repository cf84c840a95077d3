/*
 * Keeps the signed-in user's state in the default SPUtils preferences under fixed keys, and
 * answers from it whether the agreement was accepted, whether a token exists and whether the
 * stored type and expiry make a VIP. updateLogin is the one network path: with a token, it asks
 * the server for the user info and either stores the new type and end date or clears the login.
 * loginOut removes the token, type and expiry, but keeps the agreement flag and the
 * user-data-update value.
 */
package com.bramenix.wordpad.bean;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.bean.resp.RespUserInfoBean;
import com.zsxf.framework.request.RequestGetUserInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;

/**
 * The user's state as the app keeps it: agreement, login token, user type and VIP expiry.
 */
public class ResponseUtils {
    public static final String KEY_AGREEMENT = "app_agreement";
    private static final String KEY_TOKEN = "user_token";
    private static final String KEY_USER_TYPE = "user_type";
    private static final String KEY_EXPIRES_DATE = "user_expires_date";
    private static final String KEY_USER_DATA_UPDATE = "user_data_update";
    /** The user type the server gives a paid (VIP) user. */
    private static final String VIP_USER_TYPE = "1";

    public static boolean isSuccess(String response) {
        return ResponseBaseUtils.isSuccess(response);
    }

    public static boolean isAgreement() {
        return SPUtils.getInstance().getBoolean(KEY_AGREEMENT, false);
    }

    /**
     * While logged in, fetches the user type and expiry again; a token the server no longer knows
     * logs the user out.
     */
    public static void updateLogin() {
        // Without a token, no request is made.
        if (!isLogin()) {
            return;
        }
        ReqUser reqUser = new ReqUser();
        reqUser.setAppId("wordpad");
        reqUser.setToken(getUserToken());
        RequestGetUserInfo.getUserInfo(reqUser, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                String respDataStr = ResponseBaseUtils.getRealResponse(response);
                if (isSuccess(respDataStr)) {
                    RespUserInfoBean.UserInfo info = new Gson().fromJson(respDataStr, RespUserInfoBean.class).getData();
                    setUserType(info.getUserType());
                    setExpiresDate(info.getEndDate());
                } else {
                    loginOut();
                }
            }
        });
    }

    public static boolean isLogin() {
        // A missing token reads as the empty default, so isLogin is false.
        return !StringUtils.isEmpty(getUserToken());
    }

    public static String getUserToken() {
        return SPUtils.getInstance().getString(KEY_TOKEN, "");
    }

    public static void setUserToken(String token) {
        SPUtils.getInstance().put(KEY_TOKEN, token);
    }

    public static void setUserType(String userType) {
        SPUtils.getInstance().put(KEY_USER_TYPE, userType);
    }

    public static void setExpiresDate(String expiresDate) {
        SPUtils.getInstance().put(KEY_EXPIRES_DATE, expiresDate);
    }

    public static String getExpiresDate() {
        return SPUtils.getInstance().getString(KEY_EXPIRES_DATE, "");
    }

    /**
     * A VIP user type with an expiry date that has not passed yet.
     */
    public static boolean isVipUser() {
        // A missing user type reads as an empty string, which does not equal the VIP type.
        if (!VIP_USER_TYPE.equals(SPUtils.getInstance().getString(KEY_USER_TYPE))) {
            return false;
        }
        String expiresDate = getExpiresDate();
        if (StringUtils.isEmpty(expiresDate)) {
            return false;
        }
        try {
            // A value of 10 characters or fewer is parsed as a date only, which means midnight at
            // its start, so VIP ends when that day begins. A 19-character value with a time uses
            // the full pattern. Both are parsed in the device's default time zone.
            String pattern = expiresDate.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
            Date expires = new SimpleDateFormat(pattern, Locale.CHINA).parse(expiresDate);
            // after is strict, so an expiry equal to the current moment already counts as not VIP.
            return expires.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    public static void loginOut() {
        SPUtils.getInstance().remove(KEY_TOKEN);
        SPUtils.getInstance().remove(KEY_USER_TYPE);
        SPUtils.getInstance().remove(KEY_EXPIRES_DATE);
    }

    public static void setUserDataUpdate(String update) {
        SPUtils.getInstance().put(KEY_USER_DATA_UPDATE, update);
    }
}
