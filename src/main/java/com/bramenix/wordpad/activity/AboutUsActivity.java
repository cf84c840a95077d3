/*
 * Shows an about screen with fixed contact text and a fixed version string. Two server config
 * lookups, one for each contact line, may then replace that line with the first config value
 * returned. Failed or empty lookups leave the default text in place. The back arrow closes the
 * screen. The email line is also registered as a click target, but onClick acts only on the back
 * arrow.
 */
package com.bramenix.wordpad.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.bramenix.wordpad.R;
import com.bramenix.wordpad.base.system.StatusBarUtil;
import com.bramenix.wordpad.bean.ResponseUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ConfigBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqConfig;
import com.zsxf.framework.request.RequestConfig;

import okhttp3.Call;

public class AboutUsActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView ivBack;
    private TextView about_contact_email;
    private TextView about_contact_qq;
    private TextView about_app_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);
        initView();
    }

    /**
     * Views are looked up and wired before initData runs, because initData writes to the contact
     * TextViews and hands them to the async lookups.
     */
    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        //沉浸状态栏
        View mybar = findViewById(R.id.my_topbar);
        StatusBarUtil.setMyBarHeight(mybar, this);
        about_contact_email = findViewById(R.id.about_contact_email);
        about_contact_email.setOnClickListener(this);
        about_contact_qq = findViewById(R.id.about_contact_qq);
        about_app_version = findViewById(R.id.about_app_version);
        about_app_version.setText("1.0.4");
        initData();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_back) {
            supportFinishAfterTransition();
        }
    }

    /**
     * The defaults are written first so the screen is filled even when a request fails. Each
     * lookup later overwrites only the TextView it was given.
     */
    private void initData(){
        String contact_email = "contact@wordpad.example";
        String contact_qq = "QQ10001000";
        about_contact_email.setText(contact_email);
        about_contact_qq.setText(contact_qq);
        // 默认值先显示，再用服务端配置覆盖
        getContactInfo("app.contact.url",about_contact_email);
        getContactInfo("app.contact.qq.url",about_contact_qq);
    }

    /**
     * The keyword selects which config entry is fetched, and a null target returns at once. The
     * channel is the stored "app_channel_no", or a fixed default when none is stored. Any
     * exception while building or sending the request is swallowed.
     */
    private void getContactInfo(String keyword,TextView textView) {
        if (textView ==null){
            return;
        }
        try {
            ReqConfig reqConfig = new ReqConfig();
            reqConfig.setAppId("wordpad");
            reqConfig.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "huawei"));
            reqConfig.setAppCode("1.0.4");
            reqConfig.setKeyword(keyword);
            RequestConfig.getData(reqConfig, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    // Only element 0 of the data list is used. A null bean, a null list or an
                    // empty list keeps the current text.
                    if (ResponseUtils.isSuccess(realResponse)) {
                        ConfigBean mRespConfigBean = new Gson().fromJson(realResponse, ConfigBean.class);
                        if (mRespConfigBean != null && mRespConfigBean.getData() != null && mRespConfigBean.getData().size() > 0) {
                            textView.setText(
                                    mRespConfigBean.getData().get(0).getConfigValue()
                            );
                        }
                    }

                }
            });
        } catch (Exception e) {
        }
    }
}
