/*
 * Reads three feature switches from the default preferences. Each switch is on only when its
 * stored string is exactly "0", so a missing key or any other value means off.
 */
package com.bramenix.wordpad.config;

import com.blankj.utilcode.util.SPUtils;

/**
 * The switches cached from the server's config; "0" means on.
 */
public class InitAdConfig {

    public static boolean isOpenFlag() {
        return "0".equals(SPUtils.getInstance().getString("app.ad.switch"));
    }

    public static boolean isOpenPayFlag() {
        return "0".equals(SPUtils.getInstance().getString("app.pay.switch"));
    }

    public static boolean isOpenRecommendFlag() {
        return "0".equals(SPUtils.getInstance().getString("app.recommend.switch"));
    }
}
