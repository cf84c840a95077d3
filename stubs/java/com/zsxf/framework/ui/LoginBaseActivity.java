// Stand-in for the maker's framework: LoginBaseActivity, written from its callers. The sign-in
// service stand-in: a phone number form (built in code) that posts RequestLogin.login and returns
// the token as RESULT_OK with an extra named by the "resultKey" extra.
package com.zsxf.framework.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqLogin;
import com.zsxf.framework.bean.resp.RespLoginBean;
import com.zsxf.framework.request.RequestLogin;

import okhttp3.Call;

public class LoginBaseActivity extends AppCompatActivity {
    private String myAppId;
    private String resultKey;
    private String appVersion;
    private String channelNo;
    private String platform;
    private EditText phoneEdit;
    private Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        myAppId = intent.getStringExtra("myAppId");
        resultKey = intent.getStringExtra("resultKey");
        if (resultKey == null || resultKey.isEmpty()) {
            resultKey = "resultKey";
        }
        appVersion = intent.getStringExtra("appVersion");
        channelNo = intent.getStringExtra("channelNo");
        platform = intent.getStringExtra("platform");

        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setText("手机号登录");
        title.setTextSize(20);
        root.addView(title);

        phoneEdit = new EditText(this);
        phoneEdit.setHint("请输入手机号");
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        root.addView(phoneEdit, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        loginButton = new Button(this);
        loginButton.setText("登录");
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        root.addView(loginButton, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }

    public EditText getPhoneEdit() {
        return phoneEdit;
    }

    public Button getLoginButton() {
        return loginButton;
    }

    private void login() {
        String phone = phoneEdit.getText().toString().trim();
        if (phone.isEmpty()) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        ReqLogin req = new ReqLogin();
        req.setAppId(myAppId);
        req.setPhone(phone);
        req.setAppVersion(appVersion);
        req.setChannelNo(channelNo);
        req.setPlatform(platform);
        loginButton.setEnabled(false);
        RequestLogin.login(req, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                failed();
            }

            @Override
            public void onResponse(String response, int id) {
                String inner = ResponseBaseUtils.getRealResponse(response);
                String token = null;
                if (ResponseBaseUtils.isSuccess(inner)) {
                    RespLoginBean bean = new Gson().fromJson(inner, RespLoginBean.class);
                    token = bean == null ? null : bean.getData();
                }
                if (token == null || token.isEmpty()) {
                    failed();
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra(resultKey, token));
                finish();
            }
        });
    }

    private void failed() {
        loginButton.setEnabled(true);
        Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
    }
}
