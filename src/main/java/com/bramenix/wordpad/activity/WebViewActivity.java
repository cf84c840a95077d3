/*
 * Shows a web page in a WebView under a title bar, using the title, page address and source tag
 * from the launching Intent. When the Intent carries an address, setData loads it directly.
 * Otherwise getWebViewUrl asks the remote config service for the value stored under configKey and
 * passes the first entry's value to setData. setData shows a loading dialog that the page-finished
 * callback dismisses; for the source tag classFragment it keeps the WebView hidden until a script
 * has hidden several page elements. The back arrow and the system back key both step back through
 * the WebView's history before closing the activity.
 */
package com.bramenix.wordpad.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.bramenix.wordpad.R;
import com.bramenix.wordpad.base.system.StatusBarUtil;
import com.bramenix.wordpad.util.EmptyUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ConfigBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqConfig;
import com.zsxf.framework.request.RequestConfig;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

public class WebViewActivity extends AppCompatActivity implements View.OnClickListener {
    private String TAG = "WebViewActivity";
    private ImageView ivBack;
    private WebView webCommonView;
    private TextView titleView;
    private PromptDialog promptDialog;
    /**
     * Source tag read from the Intent's from extra; only the value classFragment changes behavior,
     * in setData and its page-finished callback.
     */
    private String urlFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        StatusBarUtil.setNavbarColor(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.color_FFFFFF)
                .autoDarkModeEnable(true)
                .init();
        // Runs after setContentView, because every findViewById in initView needs the inflated
        // layout.
        initView();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);
        titleView = findViewById(R.id.web_view_title);
        webCommonView = findViewById(R.id.web_common_view);
        // Created before any load starts, since both setData and getWebViewUrl call showLoading on
        // it.
        promptDialog = new PromptDialog(this);
        // An exception while reading extras or starting the load is only printed, so the activity
        // stays open with a blank page.
        try {
            String title = getIntent().getStringExtra("title");
            String url = getIntent().getStringExtra("url");
            urlFrom = getIntent().getStringExtra("from");
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            // A non-empty url wins. configKey is read only when url is missing or empty, and it
            // may itself be null, which goes into the request as is.
            if (EmptyUtils.isNotEmpty(url)) {
                this.setData(url);
            } else {
                String configKey = getIntent().getStringExtra("configKey");
                getWebViewUrl(configKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setData(String url) {
        promptDialog.showLoading("加载中...");
        // Hiding the view first keeps the page's own header and footer from showing before the
        // script in onPageFinished removes them; the view is made visible again only there.
        if ("classFragment".equals(urlFrom)) {
            webCommonView.setVisibility(View.GONE);
        }
        webCommonView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //  webview跳转url方法
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // 页面开始加载时调用的方法
                super.onPageStarted(view, url, favicon);
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Closes the dialog opened at the start of setData, whatever the source tag.
                promptDialog.dismiss();
                if ("classFragment".equals(urlFrom)) {
                    // A javascript: URL runs the snippet inside the loaded page; it hides three
                    // elements found by id and the second element (index 1) with the class
                    // js_wx_tap_highlight.
                    webCommonView.loadUrl("javascript:(function() { document.getElementById('meta_content').style.display='none'; " +
                            "document.getElementById('content_bottom_area').style.display='none'; " +
                            "document.getElementById('page_bottom_area').style.display='none'; " +
                            "document.getElementsByClassName('js_wx_tap_highlight')[1].style.display='none'})()");

                    webCommonView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling makes the WebView abort the load of a page whose certificate check
                // fails instead of proceeding with it.
                handler.cancel();
            }
        });

        //获取WebSetting类
        WebSettings webSettings = webCommonView.getSettings();
        //如果要让JavaScript能够生效，我们需要对WebSetting进行设置
        //设置JavaScript可用
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //扩大比例的缩放
        webSettings.setUseWideViewPort(true);
        //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        //支持缩放
        webSettings.setSupportZoom(true);
        //设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom stays on through the built-in controls, while the on-screen zoom buttons are
        // hidden.
        webSettings.setDisplayZoomControls(false);

        //允许访问文件
        webSettings.setAllowFileAccess(true);
        //支持DomStorage
        webSettings.setDomStorageEnabled(true);
        //支持开启数据库
        webSettings.setDatabaseEnabled(true);
        //开启应用程序缓存
        webSettings.setAppCacheEnabled(true);
        //设置webView的网络缓存路径
        webSettings.setAppCachePath(getCacheDir().getPath());
        //允许网络请求
        webSettings.setBlockNetworkLoads(false);
        webSettings.setJavaScriptEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK uses any cached copy, even an expired one, before going to the
        // network, so a page changed on the server may still show old content.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setDomStorageEnabled(true);
        // Loading starts only after the client and settings above are in place, so the first page
        // already gets the dialog handling and script injection.
        webCommonView.loadUrl(url);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener, in initView.
        switch (v.getId()) {
            case R.id.iv_back:
                // The arrow first undoes in-page navigation. The activity closes, with any
                // shared-element return transition, only when the WebView has no history left.
                if (null != webCommonView) {
                    if (webCommonView.canGoBack()) {
                        webCommonView.goBack();
                    } else {
                        supportFinishAfterTransition();
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the back arrow. super.onBackPressed is not called, so the activity closes
        // only through supportFinishAfterTransition.
        if (null != webCommonView) {
            if (webCommonView.canGoBack()) {
                webCommonView.goBack();
            } else {
                supportFinishAfterTransition();
            }
        }
    }

    /**
     * Builds a config request from fixed app fields, the saved channel number and configKey as the
     * keyword, then loads the first returned value as the page address.
     */
    private void getWebViewUrl(String configKey) {
        try {
            promptDialog.showLoading("加载中...");
            final ReqConfig req = new ReqConfig();
            req.setAppId("wordpad");
            // Channel number saved under app_channel_no, with a fixed fallback when none is
            // stored.
            String channelNumber = SPUtils.getInstance().getString("app_channel_no", "huawei");
            req.setChannelNumber(channelNumber);
            req.setAppCode("1.0.4");
            req.setKeyword(configKey);
            // The callback arrives asynchronously, so the dialog stays up until onError or
            // onResponse dismisses it.
            RequestConfig.getData(req, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    promptDialog.dismiss();
                    Log.e(TAG, "error:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    // Dismissed here and shown again by setData when a value is found; with a
                    // missing or empty data list nothing loads and the page stays blank.
                    promptDialog.dismiss();
                    // The raw body is unwrapped by ResponseBaseUtils before Gson maps it onto
                    // ConfigBean.
                    String resp = ResponseBaseUtils.getRealResponse(response);
                    Log.e(TAG, "resp:" + resp);
                    Gson gson = new Gson();
                    ConfigBean bean = gson.fromJson(resp, ConfigBean.class);
                    // Only the first entry's configValue is used; any further entries are ignored.
                    if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                        setData(bean.getData().get(0).getConfigValue());
                    }
                }
            });
        } catch (Exception e) {
            // Only failures while building or sending the request land here; errors reported later
            // go to onError.
            promptDialog.dismiss();
        }
    }
}
