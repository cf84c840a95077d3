/*
 * Builds the home screen: two tabbed pages of IndexClassFragment, an image banner, a list of study
 * materials fetched by code, and buttons that open drawing or records. Access to drawing and
 * course detail depends on login state, the pay flag and VIP status. A remaining-use count and its
 * quota record id are cached in SPUtils under "cube" and "funcId". getCubeData fills that cache
 * and shows the count, and setCubeData spends one use before opening DrawActivity. Login runs
 * through LoginBaseActivity for a result, then getUserInfo, then getCubeData. isInit keeps the
 * lifecycle callbacks from touching tvCube before initView has found it.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.bramenix.wordpad.R;
import com.bramenix.wordpad.activity.ClassDetailActivity;
import com.bramenix.wordpad.activity.DrawActivity;
import com.bramenix.wordpad.activity.RechargeActivity;
import com.bramenix.wordpad.activity.RecordActivity;
import com.bramenix.wordpad.adapter.ImageAdapter;
import com.bramenix.wordpad.adapter.StudyDataAdapter;
import com.bramenix.wordpad.base.system.StatusBarUtil;
import com.bramenix.wordpad.bean.DataBean;
import com.bramenix.wordpad.bean.ResponseUtils;
import com.bramenix.wordpad.config.InitAdConfig;
import com.youth.banner.Banner;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.AdBean;
import com.zsxf.framework.bean.AdMaterialBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqGetAdListBean;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.bean.req.ReqUserFuction;
import com.zsxf.framework.bean.resp.RespAdBean;
import com.zsxf.framework.bean.resp.RespReqUserFuctionBean;
import com.zsxf.framework.bean.resp.RespUserInfoBean;
import com.zsxf.framework.request.RequestGetAdList;
import com.zsxf.framework.request.RequestGetUserInfo;
import com.zsxf.framework.request.RequestUserFuction;
import com.zsxf.framework.ui.LoginBaseActivity;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

public class IndexFragment extends Fragment implements View.OnClickListener {

    /**
     * The host of the most recently created view.
     */
    private Context context;
    /**
     * Assigned in initView and used as the source of the DrawActivity and RecordActivity intents
     * and by the banner adapter, so it stays null until onCreateView has run initView.
     */
    private Activity activity;
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;

    private MyPagerAdapter mAdapter;
    private RelativeLayout mNowCreate;
    private RelativeLayout mRecord;
    private RecyclerView mStudyClassIndex;
    private Banner mBanner;
    private TextView tvCube;

    /**
     * Pages for the ViewPager, one per entry of mTitles; initView clears the list first, so a
     * recreated view does not append a second set of pages.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * mTitles and key are parallel: index i gives both the tab title and the code passed to
     * IndexClassFragment.getInstance, so the two arrays must keep the same length.
     */
    private final String[] mTitles = {"书法教程", "绘画教程"};
    private final String[] key = {"index_calligraphy", "index_draw"};

    private StudyDataAdapter classAdapter;
    private String TAG = "IndexFragment";
    /**
     * The list handed to StudyDataAdapter; the item click handler bounds-checks positions and
     * reads the tapped item from this list.
     */
    private List<AdMaterialBean> videoInfoList = new ArrayList<>();
    private PromptDialog promptDialog;
    /**
     * Set to true in initView once tvCube is found and never reset; onResume, setUserVisibleHint
     * and the getCubeData callback check it before touching tvCube.
     */
    private boolean isInit = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so layout parameters declared on the layout's root are not
        // resolved against container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_index, null);
        StatusBarUtil.setNavbarColor(getActivity());
        StatusBarUtil.setStatusBar(getActivity(), R.color.color_00000000);
        // initView must run before initBanner because initBanner passes the activity field that
        // initView assigns.
        initView(view);
        initBanner(view);
        return view;
    }

    private void initBanner(View view) {
        mBanner = view.findViewById(R.id.banner1);
        //设置图片轮播
        mBanner.setAdapter(new ImageAdapter(activity, DataBean.getBannerData()));
    }

    private void initView(View view) {
        context = getContext();
        activity = getActivity();
        promptDialog = new PromptDialog(getActivity());
        StatusBarUtil.setMyBarHeight(view.findViewById(R.id.my_topbar), getContext());
        mTabLayout = view.findViewById(R.id.tl_home_tab);
        mViewPager = view.findViewById(R.id.vp_home_pager);
        //构造每个tab的页面
        mFragments.clear();
        // Builds one page per title, pairing mTitles[i] with key[i].
        for (int i = 0; i < mTitles.length; i++) {
            mFragments.add(IndexClassFragment.getInstance(key[i]));
        }
        // Uses the child fragment manager so that this fragment, not the host activity, owns the
        // tab pages.
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        //将ViewPager和TabLayout绑定，就会自动联动实现tab切换
        mTabLayout.setViewPager(mViewPager, mTitles);
        //默认选中第一个tab
        mTabLayout.setCurrentTab(0);
        mNowCreate = view.findViewById(R.id.create_now);
        mNowCreate.setOnClickListener(this);
        mRecord = view.findViewById(R.id.record);
        mRecord.setOnClickListener(this);
        mStudyClassIndex = view.findViewById(R.id.index_study_class);
        tvCube = view.findViewById(R.id.tvCube);
        isInit = true;
        // Starts the asynchronous request for the featured list; items reach classAdapter only
        // through a successful, non-empty response.
        getVideoList("index_choice");

        // A grid with a single column, which lays the items out as one vertical list.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 1);

        classAdapter = new StudyDataAdapter(getActivity(), getContext(), videoInfoList);
        mStudyClassIndex.setLayoutManager(manager);
        mStudyClassIndex.setAdapter(classAdapter);
        mStudyClassIndex.setHasFixedSize(true);
        mStudyClassIndex.setFocusable(false);
        mStudyClassIndex.setNestedScrollingEnabled(false);
        // When the pay flag is on and the user is not VIP, any tap opens RechargeActivity.
        // Otherwise the tapped item's id, link, title, cover, views, duration and item id are
        // passed as extras to ClassDetailActivity. Out-of-range positions are ignored, and
        // exceptions are only printed.
        classAdapter.setOnItemClickListener(position -> {
            try {
                if (InitAdConfig.isOpenPayFlag() && !ResponseUtils.isVipUser()) {
                    startActivity(new Intent(getActivity(), RechargeActivity.class));
                } else {
                    if (position < 0 || position >= videoInfoList.size())
                        return;
                    Intent intent = new Intent(getActivity(), ClassDetailActivity.class);
                    AdMaterialBean bean = videoInfoList.get(position);
                    intent.putExtra("sourceId", bean.getId());
                    intent.putExtra("sourceUrl", bean.getLink());
                    intent.putExtra("sourceTitle", bean.getTitle());
                    intent.putExtra("coverImage", bean.getCoverImage());
                    intent.putExtra("sourceViews", bean.getViews());
                    intent.putExtra("sourceDuration", bean.getDuration());
                    intent.putExtra("sourceItemId", bean.getItemsId());
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // The count is shown only for logged-in, non-VIP users while the pay flag is on. In every
        // other case it is hidden and the cached count is reset to 0.
        if (ResponseUtils.isLogin() && InitAdConfig.isOpenPayFlag() && !ResponseUtils.isVipUser()) {
            getCubeData();
        } else {
            tvCube.setVisibility(View.GONE);
            SPUtils.getInstance().put("cube", 0L);
        }
    }

    @Override
    public void onClick(View view) {
        // For create_now, a user who is not logged in goes to login. With the pay flag on and no
        // VIP, a cached count of 0 or less opens RechargeActivity, while a positive count goes
        // through setCubeData. Otherwise DrawActivity opens directly. Example: a cached 2 goes to
        // setCubeData, and a cached 0 goes to recharge.
        switch (view.getId()) {
            case R.id.create_now:
                if (ResponseUtils.isLogin()) {
                    if (InitAdConfig.isOpenPayFlag() && !ResponseUtils.isVipUser()) {
                        // Any stored value at or below zero, negative ones included, leads to the
                        // recharge screen.
                        if (SPUtils.getInstance().getLong("cube") <= 0) {
                            startActivity(new Intent(getActivity(), RechargeActivity.class));
                        } else {
                            setCubeData();
                        }
                    } else {
                        startActivity(new Intent(activity, DrawActivity.class));
                    }
                } else {
                    authLogin();
                }
                break;
            case R.id.record:
                startActivity(new Intent(activity, RecordActivity.class));
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Reads mFragments and mTitles from the enclosing fragment. The page count follows mFragments
     * while titles are indexed into mTitles, so both must stay in step or getPageTitle goes out of
     * bounds.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

    }

    /**
     * 获取最新素材
     */
    public void getVideoList(String code) {
        // Builds a material-list request for the given code, tagged with the app id, a fixed app
        // code and the channel number stored under app_channel_no, which is empty when unset.
        try {
            ReqGetAdListBean reqBean = new ReqGetAdListBean();
            reqBean.setCode(code);
            reqBean.setAppCode("1.0.4");
            reqBean.setAppId("wordpad");
            reqBean.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", ""));

            RequestGetAdList.getData(reqBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Network errors are only logged, and the list keeps whatever it already
                    // shows.
                    Log.d(TAG, "TAG " + "网络错误:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.d(TAG, "返回:" + response);
                    // The raw body is unwrapped by ResponseBaseUtils before the success check and
                    // the Gson parsing.
                    String respDataStr = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(respDataStr)) {
                        Gson gson = new Gson();
                        RespAdBean theBaseInfo = gson.fromJson(respDataStr, RespAdBean.class);
                        AdBean info = theBaseInfo.getData();
                        List<AdMaterialBean> infos = info.getDataList();
                        // A null or empty list leaves the adapter's current items in place instead
                        // of clearing them.
                        if (info.getDataList() != null && info.getDataList().size() > 0) {
                            classAdapter.updateData(infos);
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the status check each time the fragment resumes, for example after returning
        // from login or recharge. Unlike initView, the hidden branch also resets funcId to 0.
        if (isInit) {
            if (ResponseUtils.isLogin() && InitAdConfig.isOpenPayFlag() && !ResponseUtils.isVipUser()) {
                getCubeData();
            } else {
                tvCube.setVisibility(View.GONE);
                SPUtils.getInstance().put("cube", 0L);
                SPUtils.getInstance().put("funcId", 0L);
            }
        }
    }

    /**
     * 每一个Fragment对用户可见或者不可见的时候都会调用该函数。当fragment对用户可见时，isVisibleToUser为true；
     * 对用户不可见时，isVisibleToUser为false.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Same refresh as onResume, but only when the fragment becomes visible after initView has
        // run, since the hint can arrive before any view exists.
        if (isVisibleToUser && isInit) {
            if (ResponseUtils.isLogin() && InitAdConfig.isOpenPayFlag() && !ResponseUtils.isVipUser()) {
                getCubeData();
            } else {
                tvCube.setVisibility(View.GONE);
                SPUtils.getInstance().put("cube", 0L);
                SPUtils.getInstance().put("funcId", 0L);
            }
        }
    }

    /**
     * 登录
     */
    public void authLogin() {
        // Opens the login screen for a result. The token returns under the extra named
        // "resultKey", and 2457 must match the request code checked in onActivityResult.
        Intent intentLogin = new Intent(getActivity(), LoginBaseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("myAppId", "wordpad");
        bundle.putInt("requestCode", 2457);
        bundle.putString("resultKey", "resultKey");
        bundle.putString("appVersion", "1.0.4");
        bundle.putString("channelNo", SPUtils.getInstance().getString("app_channel_no", "huawei"));
        bundle.putString("platform", "android");

        intentLogin.putExtras(bundle);
        startActivityForResult(intentLogin, 2457);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the login request code that carry data are handled; a null or empty
        // token leaves the login state unchanged.
        if (requestCode == 2457 && data != null) {
            try {
                String theToken = data.getStringExtra("resultKey");
                if (!StringUtils.isEmpty(theToken)) {
                    ResponseUtils.setUserToken(theToken);
                    // getUserInfo is asynchronous, so the text set next shows the count cached
                    // before this refresh; a later getCubeData response overwrites it.
                    getUserInfo();
                    tvCube.setText("体验次数剩余：" + SPUtils.getInstance().getLong("cube", 0));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        try {
            if (ResponseUtils.isLogin()) {
                ReqUser reqUser = new ReqUser();
                reqUser.setAppId("wordpad");
                reqUser.setToken(ResponseUtils.getUserToken());

                RequestGetUserInfo.getUserInfo(reqUser, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Any network error on the user-info request logs the user out.
                        ResponseUtils.loginOut();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String respDataStr = ResponseBaseUtils.getRealResponse(response);
                        if (ResponseUtils.isSuccess(respDataStr)) {
                            Gson gson = new Gson();
                            RespUserInfoBean theBaseInfo = gson.fromJson(respDataStr, RespUserInfoBean.class);
                            RespUserInfoBean.UserInfo info = theBaseInfo.getData();
                            // User type and end date are stored before getCubeData is called, so
                            // the count is fetched only after the user's status has been
                            // refreshed.
                            ResponseUtils.setUserType(info.getUserType());
                            ResponseUtils.setExpiresDate(info.getEndDate());

                            getCubeData();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the quota record for product code "cube" and caches the remaining uses (maxNum minus
     * useNum) and the record id. Example: maxNum 5 and useNum 2 store a count of 3.
     */
    private void getCubeData() {
        try {
            ReqUserFuction reqBean = new ReqUserFuction();
            reqBean.setAppId("wordpad");
            reqBean.setToken(ResponseUtils.getUserToken());
            reqBean.setProductCode("cube");

            RequestUserFuction.getUserFunction(reqBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.d(TAG, "TAG " + "网络错误:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    String respDataStr = ResponseBaseUtils.getRealResponse(response);
                    // If the response is not a success, both values stay 0 and are still written,
                    // so a failed response resets the cached count and id.
                    long cube = 0;
                    long funcId = 0;
                    if (ResponseUtils.isSuccess(respDataStr)) {
                        Gson gson = new Gson();
                        RespReqUserFuctionBean theBaseInfo = gson.fromJson(respDataStr, RespReqUserFuctionBean.class);
                        cube = theBaseInfo.getData().getMaxNum() - theBaseInfo.getData().getUseNum();
                        funcId = theBaseInfo.getData().getId();
                    }

                    SPUtils.getInstance().put("cube", cube);
                    SPUtils.getInstance().put("funcId", funcId);

                    // tvCube becomes visible here even when the stored count is 0.
                    if (isInit) {
                        tvCube.setVisibility(View.VISIBLE);
                        tvCube.setText("体验次数剩余：" + SPUtils.getInstance().getLong("cube", 0));
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports one use against the quota record whose id getCubeData cached under funcId. Whatever
     * funcId holds at the time is sent, so a fresh getCubeData result is needed for the right
     * record.
     */
    private void setCubeData() {
        try {
            ReqUserFuction reqBean = new ReqUserFuction();
            reqBean.setAppId("wordpad");
            reqBean.setToken(ResponseUtils.getUserToken());
            reqBean.setFuncId(SPUtils.getInstance().getLong("funcId"));
            reqBean.setUseNum(1);

            RequestUserFuction.editUseNum(reqBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.d(TAG, "TAG " + "网络错误:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    String respDataStr = ResponseBaseUtils.getRealResponse(response);
                    // On a failed response nothing is decremented and DrawActivity is not opened.
                    if (!ResponseUtils.isSuccess(respDataStr)) {
                        Log.d(TAG, "返回:" + response);
                        return;
                    }
                    // The server has accepted one use, so the cached count is lowered locally
                    // (e.g. 3 becomes 2) instead of fetching it again. DrawActivity opens only
                    // after this success, and only while this fragment is still shown.
                    long cube = SPUtils.getInstance().getLong("cube");
                    cube--;
                    SPUtils.getInstance().put("cube", cube);
                    // The screen may have been left while the request was on its way.
                    if (isAdded()) {
                        startActivity(new Intent(activity, DrawActivity.class));
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
