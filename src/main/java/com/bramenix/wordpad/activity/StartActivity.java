/*
 * Runs the launch screen. After the YsDialog consent succeeds, initData starts the share SDK,
 * fires several independent config requests that each cache one server value in SPUtils, and
 * starts the splash-ad check; declining exits the app. The splash path runs getConfigData, then
 * getPlatformAd when the ad switch reads "0", then either the ATSDK path or
 * AdCommonUtils.sendAdRequest, and the outcomes handled in these callbacks all lead to
 * goToMainActivity. That method waits 1500 ms, then opens MainActivity and finishes this screen.
 * onDestroy detaches the listeners from the kept splash object.
 */
package com.bramenix.wordpad.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.anythink.core.api.ATSDK;
import com.anythink.splashad.api.ATSplashAd;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.bramenix.wordpad.App;
import com.bramenix.wordpad.R;
import com.bramenix.wordpad.base.DeviceUuidFactory;
import com.bramenix.wordpad.base.system.StatusBarUtil;
import com.bramenix.wordpad.bean.ResponseUtils;
import com.bramenix.wordpad.config.InitUmConfig;
import com.bramenix.wordpad.util.AdToponUtils;
import com.bramenix.wordpad.util.EmptyUtils;
import com.bramenix.wordpad.view.YsDialog;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.ad.AdCallBackListener;
import com.zsxf.framework.ad.AdCommonUtils;
import com.zsxf.framework.ad.ReqAdParamBean;
import com.zsxf.framework.bean.ConfigBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqConfig;
import com.zsxf.framework.bean.req.ReqPlatAdBean;
import com.zsxf.framework.bean.resp.RespPlatAdBean;
import com.zsxf.framework.request.RequestConfig;
import com.zsxf.framework.request.RequestPlatAd;

import okhttp3.Call;

public class StartActivity extends AppCompatActivity {
    private static final String TAG = "StartActivity";
    private Context context;
    private Activity activity;
    /**
     * Set only by the AdToponUtils callbacks and null on every other path, so onDestroy detaches
     * listeners only after the "toponad" platform ran.
     */
    private ATSplashAd splashAd;
    /**
     * Ad views are shown in this container and removed with removeAllViews before leaving the
     * screen.
     */
    private FrameLayout mSplashContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        StatusBarUtil.transparencyBar(this);
        mSplashContainer = findViewById(R.id.start_splash_container);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);
        // Both fields point at this activity and are passed to the device id factory and the ad
        // helpers.
        context = StartActivity.this;
        activity = this;
        // Nothing else starts until the dialog answers: success runs initData, and error exits the
        // whole app through App.exitAPP.
        YsDialog.showYsDialog(this, new YsDialog.YsDialogListener() {
            @Override
            public void success() {
                initData();
            }

            @Override
            public void error() {
                App.exitAPP();
            }
        });
    }

    /**
     * The requests are sent without waiting for each other, so their replies arrive in any order
     * and each writes only its own preference keys. The splash check can move on to MainActivity
     * before the other replies arrive.
     */
    private void initData() {
        //初始化友盟
        InitUmConfig.init(this);
        //是否开启小游戏
        getConfigGame("app.game.switch");
        App.initConfig();
        // 检测 广告开关
        checkSplashAd();
        //QQ群开关
        getConfig("app.qq.group.switch");
        //支付频率问题
        getConfig("app.frequently.switch");
        //微信群聊开关
        getConfig("app.wx.group.switch");
        //支付优惠
        getConfig("app.pay.preferential");
        //备案信息
        getConfig("app.filing.switch");
        //vip 服务协议
        getConfig("app.vip.service.protocol");
        //vip 续费开关协议
        getConfig("app.renewal.agreement");
    }

    private void checkSplashAd() {
        //检测开屏广告是否打开
        getConfigData("app.ad.switch");
    }

    /**
     * The 1500 ms delay keeps the launch screen visible briefly even when the ad check fails at
     * once.
     */
    private void goToMainActivity() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toMainActivity();
            }
        }, 1500);
    }

    private void toMainActivity() {
        startActivity(new Intent(StartActivity.this, MainActivity.class));
        // Finishing here keeps this screen out of the back stack, so back from MainActivity does
        // not return to it.
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallowing these keys keeps the user on the launch screen until the flow moves on; other
        // keys get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            //禁用返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 获取 是否要显示开屏广告
     *
     * @param keyword
     */
    private void getConfigData(String keyword) {
        try {
            ReqConfig reqConfig = new ReqConfig();
            reqConfig.setAppId("wordpad");
            reqConfig.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "Umeng"));
            reqConfig.setAppCode("1.0.4");
            reqConfig.setKeyword(keyword);
            // The device number defaults to the generated device UUID, but a non-empty stored
            // "app_coid" value replaces it; getPlatformAd picks the device number the same way.
            String device_uuid = String.valueOf(DeviceUuidFactory.getInstance(context).getDeviceUuid());
            String coid = SPUtils.getInstance().getString("app_coid");
            if (!StringUtils.isEmpty(coid)) {
                device_uuid = coid;
            }
            reqConfig.setDeviceNo(device_uuid);
            RequestConfig.getData(reqConfig, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Logger.e(TAG, "ERROR:" + e.getMessage());
                    goToMainActivity();
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.d(TAG, response);
                    String result = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(result)) {
                        ConfigBean bean = new Gson().fromJson(result, ConfigBean.class);
                        // These defaults apply when the reply has no data entries: switch "-1",
                        // module "csjad", pay switch "-1". Only the first entry is ever read.
                        String adSwitch = "-1";
                        String adModule = "csjad";
                        String paySwitch = "-1";
                        if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                            //0 代表需要显示广告
                            adSwitch = bean.getData().get(0).getConfigValue();
                            String adType = bean.getData().get(0).getAdType();
                            String payType = bean.getData().get(0).getPayType();
                            // A blank ad type keeps the default module, while the pay type is
                            // copied as it is, even when empty.
                            if (!EmptyUtils.isEmpty(adType)) {
                                adModule = adType;
                            }
                            paySwitch = payType;
                        }
                        // 广告开关
                        SPUtils.getInstance().put("app.ad.switch", adSwitch);
                        // 广告模块
                        SPUtils.getInstance().put("app.ad.type", adModule);
                        // All three keys are written on each successful reply, so later readers
                        // get either server values or the defaults above.
                        SPUtils.getInstance().put("app.pay.switch", paySwitch);
                        Log.d(TAG, "getAppAdSwitch result= " + adSwitch);
                        // Only the exact string "0" requests an ad; for example "-1", "1" or null
                        // go straight to MainActivity.
                        if ("0".equals(adSwitch)) {
                            // 请求广告数据
                            getPlatformAd();
                        } else {
                            goToMainActivity();
                        }
                    } else {
                        // A non-success reply and an exception thrown while building the request
                        // both skip the ad and continue.
                        goToMainActivity();
                    }
                }
            });
        } catch (Exception ex) {
            goToMainActivity();
        }
    }


    /**
     * 获取 小游戏开关
     *
     * @param keyword
     */
    private void getConfigGame(String keyword) {
        try {
            ReqConfig reqConfig = new ReqConfig();
            reqConfig.setAppId("wordpad");
            reqConfig.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "Umeng"));
            reqConfig.setAppCode("1.0.4");
            reqConfig.setKeyword(keyword);
            // A network error is ignored and leaves "app.game.switch" with its previous value; a
            // successful reply without data stores "-1".
            RequestConfig.getData(reqConfig, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    String result = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(result)) {
                        ConfigBean bean = new Gson().fromJson(result, ConfigBean.class);
                        String value = "-1";
                        if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                            value = bean.getData().get(0).getConfigValue();
                        }
                        // 小游戏开关
                        SPUtils.getInstance().put("app.game.switch", value);
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * 获取配置项并缓存
     *
     * @param configKey
     */
    private void getConfig(String configKey) {
        // Unlike getConfigGame, a successful reply without data stores an empty string under the
        // key itself. Errors and exceptions leave the stored value untouched.
        try {
            ReqConfig reqConfig = new ReqConfig();
            reqConfig.setAppId("wordpad");
            reqConfig.setKeyword(configKey);
            reqConfig.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "Umeng"));
            reqConfig.setAppCode("1.0.4");
            RequestConfig.getData(reqConfig, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    String result = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(result)) {
                        ConfigBean bean = new Gson().fromJson(result, ConfigBean.class);
                        String value = "";
                        if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                            value = bean.getData().get(0).getConfigValue();
                        }

                        // 缓存配置值
                        SPUtils.getInstance().put(configKey, value);
                        //支付频率
                        if (StringUtils.equals(configKey, "app.frequently.switch")) {
                            // For the payment-frequency key, the remark of the first entry is also
                            // stored under the separate "frequently" key.
                            if (bean.getData() != null && bean.getData().size() > 0) {
                                SPUtils.getInstance().put("frequently", bean.getData().get(0).getRemark());
                            }
                        }
                        //支付优惠问题
                        if (StringUtils.equals(configKey, "app.pay.preferential")) {
                            // For the pay-preferential key, the remark overwrites the config value
                            // written just above, so that key ends up holding the remark.
                            if (bean.getData() != null && bean.getData().size() > 0) {
                                SPUtils.getInstance().put(configKey, bean.getData().get(0).getRemark());
                            }
                        }
                    }
                }
            });
        } catch (Exception ex) {

        }

    }

    private void getPlatformAd() {
        try {
            ReqPlatAdBean reqPlatAdBean = new ReqPlatAdBean();
            // The request is for a splash slot, identified by the fixed adsense code and the app
            // id.
            reqPlatAdBean.setAdType("splash");
            reqPlatAdBean.setAppId("wordpad");
            reqPlatAdBean.setAdsenseCode("1167113080740511744");
            reqPlatAdBean.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "Umeng"));
            reqPlatAdBean.setAppCode("1.0.4");
            String device_uuid = String.valueOf(DeviceUuidFactory.getInstance(context).getDeviceUuid());
            String coid = SPUtils.getInstance().getString("app_coid");
            if (!StringUtils.isEmpty(coid)) {
                device_uuid = coid;
            }
            // The device number is chosen the same way as in getConfigData: the stored coid when
            // present, otherwise the generated UUID.
            reqPlatAdBean.setDeviceNo(device_uuid);
            RequestPlatAd.getAdsenseData(reqPlatAdBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG, "ERROR:" + e.getMessage());
                    goToMainActivity();
                }

                @Override
                public void onResponse(String response, int id) {
                    String result = ResponseBaseUtils.getRealResponse(response);
                    Log.d(TAG, "返回" + result);
                    if (ResponseUtils.isSuccess(result)) {
                        RespPlatAdBean respPlatAdBean = new Gson().fromJson(result, RespPlatAdBean.class);
                        // The data bean serves as both the ad description and the request
                        // parameters; the download popup and permission requests are switched off
                        // on it before either path uses it.
                        if (respPlatAdBean != null && respPlatAdBean.getData() != null) {
                            ReqAdParamBean reqAdParamBean = respPlatAdBean.getData();
                            reqAdParamBean.setDownloadPopup(false);
                            reqAdParamBean.setReqPermission(false);
                            // A case-insensitive match on "toponad" selects the ATSDK path, which
                            // returns early; any other platform falls through to AdCommonUtils.
                            if (StringUtils.equalsIgnoreCase(respPlatAdBean.getData().getAdPlatform(), "toponad")) {
                                //使用Topon 的渠道sdk
                                ATSDK.setPersonalizedAdStatus(1);
                                // When the ad key is empty, the remark field is passed as the key
                                // instead.
                                ATSDK.init(StartActivity.this, respPlatAdBean.getData().getAdAppId(), StringUtils.isEmpty(respPlatAdBean.getData().getAdKey()) ? respPlatAdBean.getData().getRemark() : respPlatAdBean.getData().getAdKey());
                                AdToponUtils mAdToponUtils = new AdToponUtils(activity, context, TAG);
                                mAdToponUtils.showSplashAd(respPlatAdBean.getData().getAdCodeId(), respPlatAdBean.getData().getAdPosition(), mSplashContainer, respPlatAdBean.getData().getAdSetting(), new AdToponUtils.StartListener() {
                                    @Override
                                    public void onAdLoaded(ATSplashAd atSplashAd) {
                                        // Each listener method keeps the splash object for
                                        // onDestroy, clears the container and moves on, so load,
                                        // no-ad, timeout and dismiss all end the same way.
                                        splashAd = atSplashAd;
                                        mSplashContainer.removeAllViews();
                                        goToMainActivity();
                                    }

                                    @Override
                                    public void onNoAdError(ATSplashAd atSplashAd) {
                                        splashAd = atSplashAd;
                                        mSplashContainer.removeAllViews();
                                        goToMainActivity();
                                    }

                                    @Override
                                    public void onAdLoadTimeout(ATSplashAd atSplashAd) {
                                        splashAd = atSplashAd;
                                        mSplashContainer.removeAllViews();
                                        goToMainActivity();
                                    }

                                    @Override
                                    public void onAdDismiss(ATSplashAd atSplashAd) {
                                        splashAd = atSplashAd;
                                        mSplashContainer.removeAllViews();
                                        goToMainActivity();
                                    }
                                });
                                return;
                            }
                            //公用的方法
                            AdCommonUtils.sendAdRequest(reqAdParamBean, context, activity, mSplashContainer, new AdCallBackListener() {
                                @Override
                                public void success(String str) {
                                    mSplashContainer.removeAllViews();
                                    goToMainActivity();
                                }

                                @Override
                                public void fail(String str) {
                                    mSplashContainer.removeAllViews();
                                    goToMainActivity();
                                }

                                @Override
                                public void error(String str) {
                                    mSplashContainer.removeAllViews();
                                    goToMainActivity();
                                }

                                @Override
                                public void onTimeout(String str) {
                                    mSplashContainer.removeAllViews();
                                    goToMainActivity();
                                }

                                @Override
                                public void close(String adname) {
                                    mSplashContainer.removeAllViews();
                                    goToMainActivity();
                                }
                            });
                        } else {
                            // A successful reply without data also skips the ad and continues.
                            goToMainActivity();
                        }

                    } else {
                        goToMainActivity();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "getPlatformAd" + e.getMessage());
            // Any exception while building or sending the ad request falls back to MainActivity,
            // so the launch screen never waits on a failed request.
            goToMainActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners are detached only when a splash object was kept, so later ad callbacks cannot
        // reach the destroyed activity.
        if (splashAd != null) {
            splashAd.setAdListener(null);
            splashAd.setAdDownloadListener(null);
            splashAd.setAdSourceStatusListener(null);
        }
    }
}
