/*
 * Shows a web page in a WebView under a title taken from the intent. The page comes from the "url"
 * extra. When that is empty, it comes from a server config lookup by the "keyword" extra, which
 * loads the first config value returned. setData keeps all navigation inside the WebView and shows
 * a loading dialog from each page start to its finish. Both the back arrow and system back finish
 * the activity.
 */
package com.bramenix.wordpad.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.bramenix.wordpad.R;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ConfigBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqConfig;
import com.zsxf.framework.request.RequestConfig;
import com.bramenix.wordpad.base.system.StatusBarUtil;
import com.bramenix.wordpad.util.EmptyUtils;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

public class CommentActivity extends AppCompatActivity implements View.OnClickListener {
    private String TAG = "CommentActivity";

    private WebView webCommonView;
    private TextView titleView;
    private PromptDialog promptDialog;
    private ImageView ivBack;
    private String appId = "";
    private String channelNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ///状态栏黑色字体
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.touming)
                .autoDarkModeEnable(true)
                .init();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setContentView(R.layout.activity_web_view);
        initView();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);
        // channelNo is read from the intent, while getWebViewUrl uses the stored "app_channel_no"
        // value for its request.
        channelNo = getIntent().getStringExtra("channelNo");
        titleView = findViewById(R.id.web_view_title);
        webCommonView = findViewById(R.id.web_common_view);
        promptDialog = new PromptDialog(CommentActivity.this);
        try {
            String title = getIntent().getStringExtra("title");
            String url = getIntent().getStringExtra("url");
            // An empty or missing title keeps the layout's own text.
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            // A non-empty url wins. Otherwise the keyword lookup runs, and a missing keyword is
            // passed on as null.
            if (EmptyUtils.isNotEmpty(url)) {
                setData(url);
            } else {
                // 未传入url时，按关键字从服务端配置获取
                getWebViewUrl(getIntent().getStringExtra("keyword"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void setData(String msgUri) {
        //webview网页内实现跳转
        webCommonView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link opens inside this WebView rather than in an external app; true tells
                // the WebView that this load is already handled.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shown at every page start, including links followed inside the WebView, and
                // dismissed when that page finishes.
                promptDialog.showLoading("加载中...");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                promptDialog.dismiss();
            }
        });
        //打开允许js页面
        WebSettings webSettings = webCommonView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //支持缩放
        webSettings.setSupportZoom(true);//支持缩放
        webSettings.setBuiltInZoomControls(true);//启用缩放按钮
        webSettings.setDisplayZoomControls(false);//隐藏原生的缩放控件

        //设置文件访问
        webSettings.setAllowFileAccess(false);
        //DomStorage支持本地存储
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // 允许缓存
        webSettings.setAppCacheEnabled(true);
        // 设置缓存路径
        webSettings.setAppCachePath(getCacheDir().getPath());
        // 允许联网
        webSettings.setBlockNetworkLoads(false);

        webSettings.setJavaScriptEnabled(true);
        /**
         * 如果缓存可用就使用缓存，否则才从网络加载。
         */
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // 本地存储
        webSettings.setDomStorageEnabled(true);
        // The URL is loaded last, after the client and settings are in place, so the first load
        // already uses them.
        webCommonView.loadUrl(msgUri);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            supportFinishAfterTransition();
        }
    }

    @Override
    public void onBackPressed() {
        supportFinishAfterTransition();
    }

    /**
     * The loading dialog is dismissed on error, on any response and when building the request
     * throws. The channel falls back to a fixed default. A failed response or an empty data list
     * leaves the WebView blank. Only data element 0 is loaded.
     */
    private void getWebViewUrl(String keyword) {
        try {
            promptDialog.showLoading("加载中...");
            ReqConfig reqConfig = new ReqConfig();
            reqConfig.setAppId("wordpad");
            reqConfig.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "Umeng"));
            reqConfig.setAppCode("1.0.4");
            reqConfig.setKeyword(keyword);
            RequestConfig.getData(reqConfig, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    promptDialog.dismiss();
                    Log.e(TAG, "error:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    promptDialog.dismiss();
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseBaseUtils.isSuccess(realResponse)) {
                        ConfigBean mRespConfigBean = new Gson().fromJson(realResponse, ConfigBean.class);
                        if (mRespConfigBean != null && mRespConfigBean.getData() != null && mRespConfigBean.getData().size() > 0) {
                            setData(
                                    mRespConfigBean.getData().get(0).getConfigValue()
                            );

                        }
                    }

                }
            });
        } catch (Exception e) {
            promptDialog.dismiss();
        }
    }
}
