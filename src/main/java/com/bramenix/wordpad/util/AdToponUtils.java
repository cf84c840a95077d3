/*
 * Shows full-screen ads in two ways. getPlatformAd asks the ad server for the interstitial
 * settings of a slot, then either starts the TopOn SDK with the returned app id and key and shows
 * a TopOn interstitial, or passes the settings to the framework's AdCommonUtils. showSplashAd
 * loads a TopOn splash into a caller's container and reports each outcome to a StartListener. An
 * instance only holds the activity, context and log tag; it sets no state between calls.
 */
package com.bramenix.wordpad.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.anythink.core.api.ATSDK;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bramenix.wordpad.base.DeviceUuidFactory;
import com.bramenix.wordpad.bean.ResponseUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.ad.AdCommonUtils;
import com.zsxf.framework.ad.ReqAdParamBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqPlatAdBean;
import com.zsxf.framework.bean.resp.RespPlatAdBean;
import com.zsxf.framework.request.RequestPlatAd;

import okhttp3.Call;

/**
 * Shows the TopOn splash and interstitial ads that the server's ad settings name.
 */
public class AdToponUtils {
    /** How long a splash ad may take to load, in ms. */
    private static final int SPLASH_TIMEOUT = 5000;
    /**
     * Host for showing interstitials and splash ads; also handed to the framework's ad request.
     */
    private final Activity activity;
    private final Context context;
    /**
     * Log tag for errors and no-ad messages.
     */
    private final String tag;

    /**
     * The four ends of a splash load; each call passes the ATSplashAd instance so the caller can
     * keep or release it.
     */
    public interface StartListener {
        void onAdLoaded(ATSplashAd atSplashAd);

        void onNoAdError(ATSplashAd atSplashAd);

        void onAdLoadTimeout(ATSplashAd atSplashAd);

        void onAdDismiss(ATSplashAd atSplashAd);
    }

    public AdToponUtils(Activity activity, Context context, String tag) {
        this.activity = activity;
        this.context = context;
        this.tag = tag;
    }

    /**
     * Asks the server which platform serves the interstitial of adsenseCode, then shows it: TopOn's
     * through its SDK, any other through the framework's ad request.
     */
    public void getPlatformAd(String adsenseCode) {
        // The request names an interstitial for the index position of this app, with the version
        // code and channel set here.
        ReqPlatAdBean paramsBean = new ReqPlatAdBean();
        paramsBean.setAdType("inscreen");
        paramsBean.setAppId("wordpad");
        paramsBean.setAdPosition("index");
        paramsBean.setAdsenseCode(adsenseCode);
        paramsBean.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "Umeng"));
        paramsBean.setAppCode("1.0.4");
        String coid = SPUtils.getInstance().getString("app_coid");
        // A saved coid is the device number when present; otherwise the UUID from
        // DeviceUuidFactory is used.
        paramsBean.setDeviceNo(!StringUtils.isEmpty(coid) ? coid : String.valueOf(DeviceUuidFactory.getInstance(context).getDeviceUuid()));
        RequestPlatAd.getAdsenseData(paramsBean, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request is only logged: no ad shows, and there is no retry.
                Log.e(tag, "ERROR:" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                // The raw body is first turned into its real payload by the framework; a payload
                // that is not a success, or has no data, ends the call silently.
                String real = ResponseBaseUtils.getRealResponse(response);
                if (!ResponseUtils.isSuccess(real)) {
                    return;
                }
                RespPlatAdBean respData = new Gson().fromJson(real, RespPlatAdBean.class);
                if (respData == null || respData.getData() == null) {
                    return;
                }
                ReqAdParamBean adParam = respData.getData();
                // The ad shown from here asks for no permissions and prompts before a download.
                adParam.setReqPermission(false);
                adParam.setDownloadPopup(true);
                if (StringUtils.equalsIgnoreCase(adParam.getAdPlatform(), "toponad")) {
                    // The key is adKey, or remark when adKey is empty, so a server that sends the
                    // key in remark still starts the SDK.
                    ATSDK.init(context, adParam.getAdAppId(), StringUtils.isEmpty(adParam.getAdKey()) ? adParam.getRemark() : adParam.getAdKey());
                    showInterstitialAd(adParam.getAdCodeId());
                } else {
                    // Any platform other than TopOn goes to the framework with no container or
                    // listeners.
                    AdCommonUtils.sendAdRequest(adParam, context, activity, null, null, false);
                }
            }
        });
    }

    private void showInterstitialAd(String adCodeId) {
        ATInterstitial interstitial = new ATInterstitial(activity, adCodeId);
        // The show only happens if isAdReady is true right after load; otherwise the slot is
        // logged and nothing is shown.
        interstitial.load();
        if (interstitial.isAdReady()) {
            interstitial.show(activity);
        } else {
            Log.d(tag, "interstitial not ready: " + adCodeId);
        }
    }

    /**
     * Loads the TopOn splash ad adCodeId and shows it in container; the listener hears how it ends.
     */
    public void showSplashAd(String adCodeId, String adPosition, FrameLayout container, String adSetting, StartListener listener) {
        // A one-element array lets the listener reach the ad being built in the same expression,
        // which a plain local could not do from the anonymous class.
        final ATSplashAd[] splashAd = new ATSplashAd[1];
        splashAd[0] = new ATSplashAd(context, adCodeId, new ATSplashAdListener() {
            @Override
            public void onAdLoaded() {
                // The ad is shown before the listener hears of the load, so the container already
                // holds it when the caller reacts.
                splashAd[0].show(activity, container);
                listener.onAdLoaded(splashAd[0]);
            }

            @Override
            public void onAdLoadTimeout() {
                listener.onAdLoadTimeout(splashAd[0]);
            }

            @Override
            public void onNoAdError(String adError) {
                // Logged with the position so a missing ad can be traced to its slot; the listener
                // still gets the callback.
                Log.d(tag, "splash " + adPosition + " no ad: " + adError);
                listener.onNoAdError(splashAd[0]);
            }

            @Override
            public void onAdDismiss() {
                listener.onAdDismiss(splashAd[0]);
            }
        }, SPLASH_TIMEOUT);
        // Loading only starts after the listener is wired in; the SDK gives up after
        // SPLASH_TIMEOUT ms, which is 5 s.
        splashAd[0].loadAd();
    }
}
