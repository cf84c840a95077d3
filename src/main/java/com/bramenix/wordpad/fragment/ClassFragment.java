/*
 * Shows a one-column list of videos fetched from the server and opens a tapped entry's link in
 * WebViewActivity. onCreateView stores the context and activity, styles the system bars, then
 * builds the view through initView and initList. initList sends the video request for one fixed
 * category and wires the RecyclerView to a SkillDataAdapter that starts out holding the empty
 * videoInfoList. When a successful response arrives, the callback replaces videoInfoList with the
 * returned rows and hands the same rows to the adapter, so the click handler reads the list that
 * was last loaded.
 */
package com.bramenix.wordpad.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.bramenix.wordpad.R;
import com.bramenix.wordpad.activity.WebViewActivity;
import com.bramenix.wordpad.adapter.SkillDataAdapter;
import com.bramenix.wordpad.base.system.StatusBarUtil;
import com.bramenix.wordpad.bean.ResponseUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.VideoInfoBean;
import com.zsxf.framework.bean.req.ReqVideoBean;
import com.zsxf.framework.bean.resp.RespVideoBean;
import com.zsxf.framework.request.RequestGetVideo;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

public class ClassFragment extends Fragment implements View.OnClickListener {
    private RecyclerView classRecView;
    private SkillDataAdapter classAdapter;
    private String TAG = "ClassFragment";
    /**
     * Starts empty and is replaced by the response callback with the server's rows; the click
     * handler looks up positions in whatever this field holds at click time.
     */
    private List<VideoInfoBean> videoInfoList = new ArrayList<>();
    /**
     * Each onCreateView overwrites these, and the click handler starts WebViewActivity from the
     * last stored activity.
     */
    private Context context;
    private Activity activity;
    private PromptDialog promptDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_class, null);
        context = getContext();
        activity = getActivity();
        StatusBarUtil.setNavbarColor(getActivity());
        // Applies dark status-bar text and a white navigation bar to the host activity, with
        // autoDarkModeEnable letting ImmersionBar adjust them under dark mode.
        ImmersionBar.with(activity)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.color_FFFFFF)
                .autoDarkModeEnable(true)
                .init();
        initView(view);
        return view;
    }

    private void initView(View view) {
        promptDialog = new PromptDialog(getActivity());
        StatusBarUtil.setMyBarHeight(view.findViewById(R.id.my_topbar), getContext());
        initList(view);
    }

    private void initList(View view) {
        classRecView = view.findViewById(R.id.skill_views);

        // The request goes out before classAdapter is assigned below; onResponse calls
        // classAdapter, so it depends on the response arriving after initList has finished.
        getVideoList("1998");

        // A span count of 1 makes the grid a single column.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        classAdapter = new SkillDataAdapter(getActivity(), getContext(), videoInfoList);
        classRecView.setLayoutManager(layoutManager);
        classRecView.setAdapter(classAdapter);//这里使用的classAdapter
        classRecView.setHasFixedSize(true);
        classRecView.setFocusable(false);
        classRecView.setNestedScrollingEnabled(false);

        classAdapter.setOnItemClickListener(position -> {
            try {
                // The bounds check ignores taps on positions the current list does not hold, for
                // example while it is still empty before the first response.
                if (position >= 0 && position < videoInfoList.size()) {
                    // 跳转到视频详情页
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("url", videoInfoList.get(position).getLink());
                    intent.putExtra("title", videoInfoList.get(position).getTitle());
                    // The "from" extra marks this fragment as the screen that opened the page.
                    intent.putExtra("from", "classFragment");
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 获取视频列表
     */
    public void getVideoList(String categoryId) {
        try {
            ReqVideoBean reqVideoBean = new ReqVideoBean();
            reqVideoBean.setCategoryId(categoryId);
            reqVideoBean.setOrderBy("1");
            reqVideoBean.setAppId("wordpad");
            // The channel number is read from shared preferences under app_channel_no, and falls
            // back to an empty string when none was stored.
            reqVideoBean.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", ""));
            RequestGetVideo.getData(reqVideoBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    Log.d(TAG, "网络错误:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int i) {
                    Log.d(TAG, "h一级返回==========:" + response);
                    // The raw body is unwrapped first, and both the success check and the Gson
                    // parsing work on the unwrapped string.
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(realResponse)) {
                        RespVideoBean resultBean = new Gson().fromJson(realResponse, RespVideoBean.class);
                        if (resultBean.getRows() != null) {
                            // A null rows field leaves the list and the adapter untouched. An
                            // empty rows list replaces both with nothing.
                            videoInfoList = resultBean.getRows();
                            classAdapter.updateData(resultBean.getRows());
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while building or sending the request land here. Network
            // failures come through onError, which only logs them.
            Log.e(TAG, "h返回:" + e);
        }
    }
}
