/*
 * Runs the settings screen. initView wires the rows, shows the version text and filing text, sets
 * the recommendation switch, and shows the account-removal and logout rows only for a logged-in
 * user. onClick sends each row to its action: clear-cache toast, rating or feedback, agreement
 * pages, logout, or account removal. Account removal calls the server and clears local login only
 * after it succeeds. Logout clears local login at once and closes the screen; both paths also
 * remove the WeChat authorisation.
 */
package com.bramenix.wordpad.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.kongzue.dialog.v2.SelectDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.bramenix.wordpad.R;
import com.bramenix.wordpad.bean.ResponseUtils;
import com.bramenix.wordpad.config.InitAdConfig;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.component.EvaluateDialogUtil;
import com.zsxf.framework.request.RequestGetUserInfo;

import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

public class SetActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView unregistered;
    private LinearLayout remove_container, login_out_container;
    private PromptDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The status bar is set up before setContentView, with dark icons on a colour named
        // "touming" and automatic dark-mode handling.
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.touming).autoDarkModeEnable(true).init();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        promptDialog = new PromptDialog(this);
        setContentView(R.layout.activity_set_main);
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.comment_container).setOnClickListener(this);
        findViewById(R.id.clear_cache_container).setOnClickListener(this);
        remove_container = findViewById(R.id.remove_container);
        remove_container.setOnClickListener(this);
        login_out_container = findViewById(R.id.login_out_container);
        login_out_container.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView tv = findViewById(R.id.version_txt);
        // Fixed version text, the same "1.0.4" that MainActivity sends in its update check.
        tv.setText("1.0.4");
        findViewById(R.id.ll_zc).setOnClickListener(this);
        findViewById(R.id.ll_xy).setOnClickListener(this);
        //判断是否登录
        if (ResponseUtils.isLogin()) {
            remove_container.setVisibility(View.VISIBLE);
            login_out_container.setVisibility(View.VISIBLE);
        } else {
            remove_container.setVisibility(View.GONE);
            login_out_container.setVisibility(View.GONE);
        }
        SwitchCompat switcher = findViewById(R.id.switcher);
        // The switch starts from InitAdConfig's recommend flag.
        if (InitAdConfig.isOpenRecommendFlag()) {
            switcher.setChecked(true);
        } else {
            switcher.setChecked(false);
        }
        switcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs after the click has toggled the switch, so the stored value is
                // the string "0" when it ends checked and "1" when it ends unchecked.
                if (switcher.isChecked()) {
                    SPUtils.getInstance().put("app.recommend.switch", "0");
                } else {
                    SPUtils.getInstance().put("app.recommend.switch", "1");
                }
            }
        });
        unregistered = findViewById(R.id.Unregistered);
        // The text comes from preference "app.filing.switch"; when that is null or empty, the
        // fixed "未备案" is shown.
        String app_filing_switch = SPUtils.getInstance().getString("app.filing.switch");
        if (!StringUtils.isEmpty(app_filing_switch)) {
            unregistered.setText(app_filing_switch);
        } else {
            unregistered.setText("未备案");
        }
        unregistered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the fixed filing-lookup page through the system's ACTION_VIEW handler.
                Uri uri = Uri.parse("https://beian.miit.gov.cn/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear_cache_container:
                clearCache();
                break;
            case R.id.comment_container:
                toComment();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_xy:
                // Both agreement rows open CommentActivity with a title and a "keyword" naming
                // which config entry holds the page URL.
                startActivity(new Intent(this, CommentActivity.class).putExtra("title", "用户协议").putExtra("keyword", "app.protocol.url"));
                break;
            case R.id.ll_zc:
                startActivity(new Intent(this, CommentActivity.class).putExtra("title", "隐私政策").putExtra("keyword", "app.privacy.url"));
                break;
            case R.id.login_out_container:
                logOut();
                break;
            case R.id.remove_container:
                // Checked again because the row can be tapped only while it is visible; the dialog
                // confirms before logOff contacts the server.
                if (ResponseUtils.isLogin()) {
                    SelectDialog.show(this, "温馨提示", "您确定要注销吗？", "确定",(dialog, which) -> {
                        logOff();
                    },"取消",(dialog, which) ->{

                    }).setCanCancel(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 注销用户
     */
    public void logOff() {
        // Local logout runs only once the server has removed the account; a failure is shown.
        try {
            // The request carries only the current user token and app id "wordpad".
            ReqUser user = new ReqUser();
            user.setToken(ResponseUtils.getUserToken());
            user.setAppId("wordpad");
            RequestGetUserInfo.userLogOff(user, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    Toast.makeText(SetActivity.this, "注销失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String s, int i) {
                    if (!ResponseUtils.isSuccess(ResponseBaseUtils.getRealResponse(s))) {
                        Toast.makeText(SetActivity.this, "注销失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Reached only on a success response: local login is cleared, the user-data
                    // flag is set to "1", the account rows are hidden, and the screen stays open,
                    // unlike loginOut.
                    ResponseUtils.loginOut();
                    ResponseUtils.setUserDataUpdate("1");
                    remove_container.setVisibility(View.GONE);
                    login_out_container.setVisibility(View.GONE);
                    // WeChat authorisation is removed for this user; every listener callback is
                    // empty, so the result is ignored.
                    UMShareAPI.get(SetActivity.this).deleteOauth(SetActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                        @Override
                        public void onStart(SHARE_MEDIA platform) {
                        }

                        @Override
                        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

                        }

                        @Override
                        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

                        }

                        @Override
                        public void onCancel(SHARE_MEDIA platform, int action) {

                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出登录
     */
    public void logOut() {
        // The confirmation appears only when logged in; otherwise tapping does nothing.
        if (ResponseUtils.isLogin()) {
            tipLoginOut("您确定要退出吗？");
        }
    }

    private void tipLoginOut(String loginTip) {
        SelectDialog.show(this, "温馨提示", loginTip, "确定",(dialog, which) -> {
            loginOut();
            },"取消",(dialog, which) ->{

            }).setCanCancel(true);
    }

    public void loginOut() {
        // Local logout only, with no server call: the rows are hidden, login is cleared, the
        // update flag is set to "1", and the WeChat authorisation is removed.
        remove_container.setVisibility(View.GONE);
        login_out_container.setVisibility(View.GONE);
        ResponseUtils.loginOut();
        ResponseUtils.setUserDataUpdate("1");
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {

            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {

            }
        });

        // The screen closes right after the authorisation removal starts, without waiting for its
        // callbacks.
        finish();
    }

    /**
     * 清除缓存
     */
    public void clearCache() {
        // The Handler uses the main thread's looper, so the success toast shows 2000 ms after the
        // tap.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            Toast.makeText(this, "清理成功", Toast.LENGTH_SHORT).show();
        }, 2000);
    }

    /**
     * 跳转评论
     */
    public void toComment() {
        // With the ad flag on, a dialog offers rating through EvaluateDialogUtil or the feedback
        // screen; with it off, the feedback screen opens directly.
        if (InitAdConfig.isOpenFlag()) {
            SelectDialog.show(this, "温馨提示", "动动手给应用打个分吧！", "立即评价", (dialog, which) -> {
                EvaluateDialogUtil.showEvaluateDialog(this, null);
            },"我要吐槽",(dialog, which) ->{
                startActivity(new Intent(this, FeedBackActivity.class));
            }).setCanCancel(true);
        } else {
            startActivity(new Intent(this, FeedBackActivity.class));
        }
    }

}
