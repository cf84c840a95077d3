/*
 * Shows a three-column grid of ad materials fetched for a key passed in the fragment arguments. A
 * tap opens either the recharge screen or ClassDetailActivity with the tapped item's fields.
 * getInstance stores the key, and initView reads it back, sends the request and attaches an
 * IndexClassDataAdapter built on the empty videoInfoList. The request callback parses the
 * unwrapped response and passes any non-empty data list to the adapter. Tap handling checks the
 * pay flag and the user's VIP state before it looks up an item.
 */
package com.bramenix.wordpad.fragment;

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
import com.bramenix.wordpad.R;
import com.bramenix.wordpad.activity.ClassDetailActivity;
import com.bramenix.wordpad.activity.RechargeActivity;
import com.bramenix.wordpad.adapter.IndexClassDataAdapter;
import com.bramenix.wordpad.base.system.StatusBarUtil;
import com.bramenix.wordpad.bean.ResponseUtils;
import com.bramenix.wordpad.config.InitAdConfig;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.AdBean;
import com.zsxf.framework.bean.AdMaterialBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqGetAdListBean;
import com.zsxf.framework.bean.resp.RespAdBean;
import com.zsxf.framework.request.RequestGetAdList;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class IndexClassFragment extends Fragment {
    private RecyclerView classRecView;
    private IndexClassDataAdapter classAdapter;
    private String TAG = "IndexClassFragment";
    /**
     * This list is handed to the adapter when the adapter is built, and it is the list the click
     * handler indexes. It starts empty.
     */
    private List<AdMaterialBean> videoInfoList = new ArrayList<>();
    /**
     * Read from the arguments in initView and sent as the ad list code.
     */
    private String key;

    /**
     * The key travels in the arguments, which Android hands on to a fragment it recreates.
     */
    public static IndexClassFragment getInstance(String key) {
        IndexClassFragment indexClassFragment = new IndexClassFragment();
        Bundle arguments = new Bundle();
        arguments.putString("key", key);
        indexClassFragment.setArguments(arguments);
        return indexClassFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index_class, null);
        StatusBarUtil.setNavbarColor(getActivity());
        StatusBarUtil.setStatusBar(getActivity(), R.color.color_00000000);
        initView(view);
        return view;
    }

    private void initView(View view) {
        classRecView = view.findViewById(R.id.class_rec_view);
        // requireArguments throws IllegalStateException if the fragment has no arguments, so the
        // fragment must be created through getInstance.
        key = requireArguments().getString("key");

        // The key is sent as the ad list code. The callback replaces the grid's items through
        // updateData, so a view built again does not show them twice.
        getVideoList(key);

        // A span count of 3 places three items in each row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        classAdapter = new IndexClassDataAdapter(getActivity(), getContext(), videoInfoList);
        classRecView.setLayoutManager(layoutManager);
        classRecView.setAdapter(classAdapter);//这里使用的classAdapter
        classRecView.setHasFixedSize(true);
        classRecView.setFocusable(false);
        classRecView.setNestedScrollingEnabled(false);

        classAdapter.setOnItemClickListener(position -> {
            try {
                // When the pay flag is on and the user is not a VIP, every tap goes to
                // RechargeActivity whatever its position. Otherwise the position must lie inside
                // videoInfoList before anything opens.
                if (InitAdConfig.isOpenPayFlag() && !ResponseUtils.isVipUser()) {
                    // 跳转到充值页面
                    startActivity(new Intent(getActivity(), RechargeActivity.class));
                } else if (position >= 0 && position < videoInfoList.size()) {
                    // 跳转到视频详情页
                    Intent intent = new Intent(getActivity(), ClassDetailActivity.class);
                    AdMaterialBean adMaterialBean = videoInfoList.get(position);
                    // Each field of the tapped item goes in as its own extra, so the detail screen
                    // can show the item without fetching it again.
                    intent.putExtra("sourceId", adMaterialBean.getId());
                    intent.putExtra("sourceUrl", adMaterialBean.getLink());
                    intent.putExtra("sourceTitle", adMaterialBean.getTitle());
                    intent.putExtra("coverImage", adMaterialBean.getCoverImage());
                    intent.putExtra("sourceViews", adMaterialBean.getViews());
                    intent.putExtra("sourceDuration", adMaterialBean.getDuration());
                    intent.putExtra("sourceItemId", adMaterialBean.getItemsId());
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * 获取视频列表
     */
    public void getVideoList(String code) {
        try {
            ReqGetAdListBean reqGetAdListBean = new ReqGetAdListBean();
            reqGetAdListBean.setCode(code);
            // The app code and the app id are both sent as fixed strings.
            reqGetAdListBean.setAppCode("1.0.4");
            reqGetAdListBean.setAppId("wordpad");
            // The channel number is read from shared preferences under app_channel_no, and an
            // empty string is sent when none was stored.
            reqGetAdListBean.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", ""));
            RequestGetAdList.getData(reqGetAdListBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    Log.d(TAG, "TAG 网络错误:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int i) {
                    Log.d(TAG, "返回:" + response);
                    // The body is unwrapped before the success check and the parsing, so both work
                    // on the same inner string.
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(realResponse)) {
                        RespAdBean respAdBean = new Gson().fromJson(realResponse, RespAdBean.class);
                        // adBean is read without a null check, so this path relies on a successful
                        // response always carrying a data object.
                        AdBean adBean = respAdBean.getData();
                        List<AdMaterialBean> tempList = adBean.getDataList();
                        // Only a non-null, non-empty data list reaches the adapter. An empty
                        // result changes nothing.
                        if (adBean.getDataList() != null && adBean.getDataList().size() > 0) {
                            classAdapter.updateData(tempList);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions while building or sending the request are only printed, and the grid then
            // keeps its empty list.
            e.printStackTrace();
        }
    }
}
