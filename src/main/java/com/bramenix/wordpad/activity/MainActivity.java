/*
 * Runs the app's main screen: a three-page ViewPager tied to a bottom tab bar, where tab i always
 * shows fragment i. onCreate first sets global dialog styling and builds the pager and tabs. It
 * then registers the device if the agreement was accepted, refreshes login data, checks for an
 * update, and requests an ad only when ads are switched on and the user is not a VIP. Later, pause
 * and resume are reported to analytics, activity results are passed to the share SDK, and pressing
 * back asks for confirmation before ending the process.
 */
package com.bramenix.wordpad.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.kongzue.dialog.v2.DialogSettings;
import com.kongzue.dialog.v2.SelectDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.bramenix.wordpad.R;
import com.bramenix.wordpad.base.BottomTabView;
import com.bramenix.wordpad.base.DeviceUtils;
import com.bramenix.wordpad.base.DeviceUuidFactory;
import com.bramenix.wordpad.bean.ResponseUtils;
import com.bramenix.wordpad.config.InitAdConfig;
import com.bramenix.wordpad.fragment.ClassFragment;
import com.bramenix.wordpad.fragment.IndexFragment;
import com.bramenix.wordpad.fragment.MyFragment;
import com.bramenix.wordpad.util.AdToponUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.ad.AdCommonUtils;
import com.zsxf.framework.ad.ReqAdParamBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqPlatAdBean;
import com.zsxf.framework.bean.req.ReqVersion;
import com.zsxf.framework.bean.resp.RespPlatAdBean;
import com.zsxf.framework.request.RequestPlatAd;
import com.zsxf.framework.util.UpdateChecker;

import java.util.ArrayList;

import okhttp3.Call;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private FragmentPagerAdapter adapter;
    private BottomTabView bottomTabView;
    /**
     * Index-aligned with tabItemViews: index 0 is IndexFragment, 1 ClassFragment and 2 MyFragment,
     * so tab i and page i must stay in the same order.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<BottomTabView.TabItemView> tabItemViews = new ArrayList<>();
    /**
     * activity and context both hold this instance; getPlatformAd's network callback reads them,
     * so they must be set before that runs.
     */
    private Activity activity;
    private Context context;
    private final static String TAG = "MainActivity";

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewPager = findViewById(R.id.viewPager);
        bottomTabView = findViewById(R.id.bottomTabView);

        // These are static fields, so they style every later dialog from this library in the
        // process, including the exit prompt in onBackPressed.
        DialogSettings.use_blur = true;
        DialogSettings.style = 2;
        DialogSettings.tip_theme = 1;
        DialogSettings.dialog_theme = 0;

        context=this;
        activity=this;

        // The pager and tabs are built before the startup requests below, so the screen is ready
        // whether or not those calls succeed.
        initView();
        //获取数据
        runOnUiThread(() -> {
            // onCreate already runs on the UI thread, so runOnUiThread executes this block at
            // once, not later; the catch keeps a failure in registration, login refresh or the
            // update check from aborting startup.
            try {
                // The device is registered only after isAgreement returns true; otherwise that
                // step is skipped and the other startup calls still run.
                if (ResponseUtils.isAgreement()) {
                    DeviceUtils.addDevice(this);
                }
                //用户信息请求
                ResponseUtils.updateLogin();
                //检查更新
                checkUpdate();
            }
            catch (Exception e) {
            }
        });
        //是否加载广告
        try {
            // The ad is requested only when the global ad switch is on and the user is not a VIP;
            // an exception from either check is caught, and the screen then shows no ad.
            if (InitAdConfig.isOpenFlag() && !ResponseUtils.isVipUser()) {
                new AdToponUtils(this, this, TAG).getPlatformAd("1167113088055377920");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    protected void initView() {
        viewPager = findViewById(R.id.viewPager);
        // A limit of 4 is more than the two neighbours any of the three pages can have, so every
        // page stays created and keeps its state while the user switches tabs.
        viewPager.setOffscreenPageLimit(4);
        bottomTabView = findViewById(R.id.bottomTabView);
        initTab();
    }

    //初始化导航栏
    private void initTab() {
        // The adapter's getItem and getCount read this field directly, so the list must be filled
        // before setAdapter.
        fragments = new ArrayList<>();
        //添加首页
        fragments.add(new IndexFragment());
        fragments.add(new ClassFragment());
        fragments.add(new MyFragment());

        // getItem returns the prebuilt instances from the list; FragmentPagerAdapter reuses a
        // fragment the manager already holds for a position instead of asking again.
        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(adapter);
        // Tabs are added in the same order as the fragments above, so selecting tab 1 shows
        // ClassFragment.
        tabItemViews.add(new BottomTabView.TabItemView(this, getResources().getString(R.string.tab_index_name), R.color.tab_two, R.color.tab_one, R.mipmap.tab_ic_learn_n, R.mipmap.tab_ic_learn_s));
        tabItemViews.add(new BottomTabView.TabItemView(this, getResources().getString(R.string.tab_skill_name), R.color.tab_two, R.color.tab_one, R.mipmap.tab_ic_skill_n, R.mipmap.tab_ic_skill_s));
        tabItemViews.add(new BottomTabView.TabItemView(this, getResources().getString(R.string.tab_my_name), R.color.tab_two, R.color.tab_one, R.mipmap.tab_ic_me_n, R.mipmap.tab_ic_me_s));
        bottomTabView.setTabItemViews(tabItemViews);
        // Called last, after the pager has its adapter and the bar has its tab list.
        bottomTabView.setUpWithViewPager(viewPager);
    }

    /**
     * 友盟事件追踪
     **/
    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the MobclickAgent.onResume call in onResume, so analytics can track time
        // spent on the screen.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * position uses the fragment order from initTab: 0 home, 1 ClassFragment, 2 MyFragment.
     */
    public void gotoFragment(int position) {
        //执行Fragment 切换
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onBackPressed(){
        // Confirming runs the normal back handling and then System.exit(0), which ends the whole
        // process; the cancel handler is empty, so the screen stays open.
        SelectDialog.show(this, "温馨提示", "您确定退出应用吗？", "确定",(dialog, which) -> {
            super.onBackPressed();
            System.exit(0);
            },"取消",(dialog, which) ->{

            }).setCanCancel(true);
    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        ReqVersion paramsBean = new ReqVersion();
        // The update request names the app by id, takes the channel from preference
        // "app_channel_no" (defaulting to "Umeng"), and sends the fixed code "1.0.4", the same
        // text SetActivity shows as the version.
        paramsBean.setAppId("wordpad");
        paramsBean.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "Umeng"));
        paramsBean.setAppCode("1.0.4");
        paramsBean.setPackageName("com.bramenix.wordpad");
        UpdateChecker.getInstance(this,  paramsBean).checkForUpdates();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on so the share/login SDK gets the outcome of screens it started, such as
        // a third-party authorisation.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取广告参数
     */
    private void getPlatformAd() {
        try {
            ReqPlatAdBean paramsBean = new ReqPlatAdBean();
            paramsBean.setAdType("inscreen");
            paramsBean.setAppId("wordpad");
            paramsBean.setAdPosition("index");
            paramsBean.setAdsenseCode("967080503406493696");
            paramsBean.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "huawei"));
            paramsBean.setAppCode("2.5.2");
            // The device number is the stored "app_coid" when it is non-empty, otherwise the
            // device UUID; concatenating with "" turns a null UUID into the text "null".
            String id = DeviceUuidFactory.getInstance(context).getDeviceUuid() + "";
            String coid = SPUtils.getInstance().getString("app_coid");
            paramsBean.setDeviceNo(!StringUtils.isEmpty(coid) ? coid : id);
            // The call is asynchronous; both callbacks only log on failure, so an error or a bad
            // response leaves the screen without an ad.
            RequestPlatAd.getAdsenseData(paramsBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    Log.e(TAG, "ERROR:" + e.getMessage());
                }

                @Override
                public void onResponse(String s, int i) {
                    Log.d(TAG, "返回" + s);
                    // The raw body is unwrapped, checked for success, then parsed with Gson; the
                    // null checks skip the ad when the parsed object or its data is missing.
                    String real = ResponseBaseUtils.getRealResponse(s);
                    if (ResponseUtils.isSuccess(real)) {
                        RespPlatAdBean respData = new Gson().fromJson(real, RespPlatAdBean.class);
                        if (respData != null && respData.getData() != null) {
                            ReqAdParamBean reqAdParamBean = respData.getData();
                            // The server's ad parameters are changed before sending: the
                            // permission request is turned off and the download popup is turned
                            // on.
                            reqAdParamBean.setReqPermission(false);
                            reqAdParamBean.setDownloadPopup(true);
                            AdCommonUtils.sendAdRequest(reqAdParamBean, context, activity, null, null, false);
                        }
                    }
                }
            });

        } catch (Exception e) {
            // An exception while building the request is logged, and no ad is requested.
            e.printStackTrace();
            Log.d(TAG, "getPlatformAd" + e.getMessage());
        }
    }
}
