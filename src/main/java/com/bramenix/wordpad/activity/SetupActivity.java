/*
 * Drives the settings screen: onCreate inflates the layout, styles the bars and builds a
 * PromptDialog, then initView wires the rows and the back icon to the shared onClick switch. The
 * log-off and log-out rows are shown only when ResponseUtils reports a logged-in user. The cache
 * switch reads and writes its state through ProxyVideoCacheSingleton. Log-off goes through a
 * confirm dialog and then a server request, and only a successful reply reaches loginOut, which
 * clears local login data, hides both account rows and revokes the WEIXIN authorization.
 */
package com.bramenix.wordpad.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.kongzue.dialog.v2.SelectDialog;
import com.suke.widget.SwitchButton;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.bramenix.wordpad.R;
import com.bramenix.wordpad.base.system.StatusBarUtil;
import com.bramenix.wordpad.bean.ResponseUtils;
import com.bramenix.wordpad.videocache.ProxyVideoCacheSingleton;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.bean.req.ReqVersion;
import com.zsxf.framework.component.EvaluateDialogUtil;
import com.zsxf.framework.request.RequestGetUserInfo;
import com.zsxf.framework.util.UpdateChecker;

import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

/**
 * Registered as the click listener for the rows and the back icon, so every tap is dispatched by
 * view id in onClick.
 */
public class SetupActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView ivBack;
    private LinearLayout my_line_clear, my_line_update, my_line_logoff, my_line_loginout;
    private LinearLayout my_line_evaluate;
    /**
     * Created in onCreate before initView runs; the clear row uses it for its loading and success
     * states.
     */
    private PromptDialog promptDialog;
    private String TAG = "SetupActivity";
    private TextView about_app_version;
    private SwitchButton setUp_switch_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setup);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_00000000);
        promptDialog = new PromptDialog(this);
        // 设置弹出框的动画时长
        promptDialog.setViewAnimDuration(1000);
        // Must run after setContentView, since every findViewById call in initView needs the
        // inflated layout.
        initView();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);
        my_line_clear = findViewById(R.id.my_line_clear);
        my_line_update = findViewById(R.id.my_line_update);
        my_line_logoff = findViewById(R.id.my_line_logoff);
        my_line_loginout = findViewById(R.id.my_line_loginout);

        about_app_version = findViewById(R.id.about_app_version);
        my_line_clear.setOnClickListener(this);
        my_line_update.setOnClickListener(this);
        my_line_logoff.setOnClickListener(this);
        my_line_loginout.setOnClickListener(this);

        // Both account rows start hidden and are shown only when a login is present, so a
        // signed-out user cannot reach log-off or log-out.
        my_line_logoff.setVisibility(View.GONE);
        my_line_loginout.setVisibility(View.GONE);
        boolean login = ResponseUtils.isLogin();
        if (login) {
            my_line_logoff.setVisibility(View.VISIBLE);
            my_line_loginout.setVisibility(View.VISIBLE);
        } else {
            my_line_logoff.setVisibility(View.GONE);
            my_line_loginout.setVisibility(View.GONE);
        }

        // The displayed version is a fixed string, and checkUpdate sends the same string as its
        // app code, so the two must be changed together.
        about_app_version.setText("1.0.4");
        my_line_evaluate = findViewById(R.id.my_line_evaluate);
        my_line_evaluate.setOnClickListener(this);

        setUp_switch_button = findViewById(R.id.setUp_switch_button);

        // The switch is set from the stored flag before the listener is attached, so this initial
        // setChecked does not write the flag back.
        setUp_switch_button.setChecked(ProxyVideoCacheSingleton.getCacheSwitch(this));

        //监听事件
        setUp_switch_button.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                //根据开关状态设置缓存
                if (isChecked) {
                    ProxyVideoCacheSingleton.setCacheSwitch(SetupActivity.this, true);
                    Log.d(TAG, "缓存开关打开");
                } else {
                    ProxyVideoCacheSingleton.setCacheSwitch(SetupActivity.this, false);
                    Log.d(TAG, "缓存开关关闭");
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Each case matches a view id registered in initView; any other id falls to default and
        // does nothing.
        switch (v.getId()) {
            case R.id.my_line_evaluate:
                EvaluateDialogUtil.showEvaluateDialog(this,null);
                break;
            case R.id.iv_back:
                // The back icon and system back both finish through supportFinishAfterTransition,
                // so any exit transition plays the same way.
                super.supportFinishAfterTransition();
                break;
            case R.id.my_line_loginout:
                tipLoginOut("您确定要退出吗？");
                break;
            case R.id.my_line_logoff:
                // Log-off uses its own confirm dialog rather than tipLoginOut, because confirming
                // must call logOff, which asks the server before any local logout.
                SelectDialog.show(this, "温馨提示", "您确定要注销吗？", "确定", (dialog, which) -> {
                    logOff();
                }, "取消", (dialog, which) -> {
                }).setCanCancel(true);
                break;
            case R.id.my_line_clear:
                // The loading state is shown first, and a Handler swaps it for the success state
                // 2000 ms later, so the dialog shows loading for two seconds.
                promptDialog.showLoading("清理中...");
                // 延时提示清理成功
                Handler handlerTime = new Handler();
                handlerTime.postDelayed(() -> {
                    promptDialog.showSuccess("清理成功");
                }, 2000);
                break;
            case R.id.my_line_update:

                checkUpdate();

                break;


            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.supportFinishAfterTransition();
    }


    /**
     * app 更新
     */
    private void checkUpdate() {
        ReqVersion reqVersion = new ReqVersion();
        reqVersion.setAppId("wordpad");
        // The channel is read from stored preferences, with a fixed default when none was saved;
        // StartActivity reads the same key with the same default.
        reqVersion.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "Umeng"));
        reqVersion.setAppCode("1.0.4");
        reqVersion.setPackageName("com.bramenix.wordpad");
        UpdateChecker.getInstance(this, reqVersion, true).checkForUpdates();
    }


    /**
     * The log-out row ends in loginOut. The cancel button does nothing, and the dialog can also be
     * dismissed without choosing.
     */
    private void tipLoginOut(String content) {
        // The content text comes from the caller. Confirm leads to loginOut, cancel does nothing,
        // and setCanCancel(true) also lets the user dismiss the dialog without choosing.
        SelectDialog.show(this, "温馨提示", content,
                "确定", (dialog, which) -> {
                    loginOut();
                },
                "取消", (dialog, which) -> {
                })
                .setCanCancel(true);// 设置是否可被取消
    }

    /**
     * 注销用户: the server removes the account first, and only then is the user logged out here.
     */
    private void logOff() {
        ReqUser user = new ReqUser();
        // The server identifies the account to remove by the current user token.
        user.setToken(ResponseUtils.getUserToken());
        user.setAppId("wordpad");
        RequestGetUserInfo.userLogOff(user, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Toast.makeText(SetupActivity.this, "注销失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String s, int i) {
                // The raw body is unwrapped before isSuccess checks it. A failed check and a
                // network error end in the same toast, and in both cases the user stays logged in.
                if (ResponseUtils.isSuccess(ResponseBaseUtils.getRealResponse(s))) {
                    loginOut();
                } else {
                    Toast.makeText(SetupActivity.this, "注销失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Public, and reached from both the log-out confirm and a successful server log-off. Local
     * login data is cleared and the user-data marker is set to "1" before the rows are hidden.
     */
    public void loginOut() {
        ResponseUtils.loginOut();
        ResponseUtils.setUserDataUpdate("1");

        my_line_logoff.setVisibility(View.GONE);
        my_line_loginout.setVisibility(View.GONE);
        // 删除登录信息
        UMShareAPI.get(SetupActivity.this).deleteOauth(SetupActivity.this, SHARE_MEDIA.WEIXIN, umAuthListener);

    }

    /**
     * Receives each stage of deleteOauth; every callback only logs the platform under TAG.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.d(TAG, " onStart:" + platform);
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Log.d(TAG, " onComplete:" + platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Log.d(TAG, " onError:" + platform);

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Log.d(TAG, " onCancel:" + platform);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding results lets the share SDK finish any authorization flow it started from this
        // activity, such as deleteOauth.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
