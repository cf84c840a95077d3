/*
 * Shows the user's earlier feedback in a one-column list and sends new feedback built from an
 * opinion field and a phone field. Both the list fetch and the submit start from newRequest, which
 * carries the app id and the stored login token from ResponseUtils. Each reply is unwrapped with
 * ResponseBaseUtils.getRealResponse before the success check. After a successful submit the
 * opinion field is cleared and the list is fetched again, so the new entry appears once the server
 * returns it.
 */
package com.bramenix.wordpad.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramenix.wordpad.R;
import com.bramenix.wordpad.adapter.FeedBackListAdapter;
import com.bramenix.wordpad.base.system.StatusBarUtil;
import com.bramenix.wordpad.bean.ResponseUtils;
import com.bramenix.wordpad.util.EmptyUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.FeedBackBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqFeedBack;
import com.zsxf.framework.bean.resp.RespFeedBackBean;
import com.zsxf.framework.request.RequestFeedBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The user's feedback with the replies, and a form that sends a new opinion.
 */
public class FeedBackActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "FeedBackActivity";
    private final List<FeedBackBean> feedBackList = new ArrayList<>();
    private FeedBackListAdapter feedBackAdapter;
    private EditText opinionView;
    private EditText phoneView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.feedback_submit).setOnClickListener(this);
        opinionView = findViewById(R.id.feedback_opinion);
        phoneView = findViewById(R.id.feedback_phone);

        RecyclerView listView = findViewById(R.id.feedback_list);
        feedBackAdapter = new FeedBackListAdapter(this, feedBackList);
        // A GridLayoutManager with a span of 1 lays out one item per row.
        listView.setLayoutManager(new GridLayoutManager(this, 1));
        listView.setAdapter(feedBackAdapter);
        // The list is requested each time the screen is created.
        getFeedBackList();
    }

    private ReqFeedBack newRequest() {
        ReqFeedBack reqFeedBack = new ReqFeedBack();
        reqFeedBack.setAppId("wordpad");
        // getUserToken returns an empty string when no one is logged in, and that empty token is
        // sent as is.
        reqFeedBack.setToken(ResponseUtils.getUserToken());
        return reqFeedBack;
    }

    private void getFeedBackList() {
        RequestFeedBack.getFeedBackList(newRequest(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Network errors are only logged, and the list keeps whatever it already shows.
                Log.d(TAG, "网络错误:" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                String realResponse = ResponseBaseUtils.getRealResponse(response);
                if (ResponseUtils.isSuccess(realResponse)) {
                    RespFeedBackBean bean = new Gson().fromJson(realResponse, RespFeedBackBean.class);
                    // A successful reply with no data leaves the adapter untouched.
                    if (bean.getData() != null) {
                        feedBackAdapter.updateData(bean.getData());
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                supportFinishAfterTransition();
                break;
            case R.id.feedback_submit:
                submit();
                break;
            default:
                break;
        }
    }

    private void submit() {
        String opinion = opinionView.getText().toString().trim();
        // The opinion is trimmed first, so a text of only spaces counts as empty and no request is
        // sent.
        if (EmptyUtils.isEmpty(opinion)) {
            Toast.makeText(this, "请输入您的意见", Toast.LENGTH_SHORT).show();
            return;
        }
        ReqFeedBack reqFeedBack = newRequest();
        reqFeedBack.setOpinion(opinion);
        // The phone number is trimmed but not checked, so it may be sent empty.
        reqFeedBack.setPhone(phoneView.getText().toString().trim());
        RequestFeedBack.addFeedBack(reqFeedBack, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error and a non-success reply give the same failure toast, and the
                // opinion text is kept so it can be sent again.
                Toast.makeText(FeedBackActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                if (ResponseUtils.isSuccess(ResponseBaseUtils.getRealResponse(response))) {
                    Toast.makeText(FeedBackActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    opinionView.setText("");
                    getFeedBackList();
                } else {
                    Toast.makeText(FeedBackActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
