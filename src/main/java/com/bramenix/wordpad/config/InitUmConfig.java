package com.bramenix.wordpad.config;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * Umeng analytics set-up, run once the user has agreed to the privacy policy.
 */
public class InitUmConfig {
    /** The Umeng app key; this build has none, so Umeng stays idle. */
    private static final String UM_APP_KEY = "";

    public static void init(Context context) {
        if (UM_APP_KEY.isEmpty()) {
            return;
        }
        String channel = SPUtils.getInstance().getString("app_channel_no", "Umeng");
        UMConfigure.init(context, UM_APP_KEY, channel, UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }
}
