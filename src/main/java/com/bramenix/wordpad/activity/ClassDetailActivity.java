/*
 * Plays one video chosen from a list of videos in the same category. initParams copies intent
 * extras into paramsBean and derives the row to pre-select. initView finds the views. initData
 * sets up the player with the cover and title, requests the list for sourceItemId, and binds the
 * adapter. When rows arrive, both the adapter and videoInfoList take them, and the pre-selected
 * row is loaded without playing. Row taps, the cover container and the play button pass through a
 * pay check that opens RechargeActivity instead of playing. updateVideoInfo is the shared path
 * that swaps cover, title, heat text and player URL.
 */
package com.bramenix.wordpad.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videoplayer.player.VideoView;
import com.google.gson.Gson;
import com.bramenix.wordpad.R;
import com.bramenix.wordpad.adapter.ClassExVideoDataAdapter;
import com.bramenix.wordpad.base.system.StatusBarUtil;
import com.bramenix.wordpad.bean.ResponseUtils;
import com.bramenix.wordpad.config.InitAdConfig;
import com.bramenix.wordpad.util.EmptyUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.IntentParamsBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.VideoInfoBean;
import com.zsxf.framework.bean.req.ReqVideoBean;
import com.zsxf.framework.bean.resp.RespLoginBean;
import com.zsxf.framework.bean.resp.RespVideoBean;
import com.zsxf.framework.request.RequestGetVideo;
import com.zsxf.framework.request.bilibili.BilibiliCallBackListener;
import com.zsxf.framework.request.bilibili.RequestBilibili;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

public class ClassDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private String TAG = "ClassDetailActivity";
    private VideoView dkPlayer;
    private boolean isPlayer = true;
    private View mybar;
    private RecyclerView classRecView;
    private ClassExVideoDataAdapter classAdapter;
    private List<VideoInfoBean> videoInfoList = new ArrayList<>();
    private ImageView ivBack;
    private RelativeLayout videoContainer;
    private ImageView currVideoImg;
    private ImageView icPlayBtn;
    private TextView currVideoTitle;
    private TextView currVideoViews;
    private IntentParamsBean paramsBean = new IntentParamsBean();
    /**
     * Index of the row last loaded by updateVideoInfo; it stays -1 until a row is loaded.
     */
    private int currentPosition = -1;
    private GridLayoutManager gridLayoutManager;
    private StandardVideoController controller;//默认控制器
    private PromptDialog promptDialog;
    private Context context;
    private Activity activity;
    private Map<String, String> playFlagMap = new HashMap<>();
    private List<String> sourceLinkList = new ArrayList<>();
    private String type = "video";
    /**
     * Zero-based row to pre-select once the list loads, derived from the "position" extra.
     */
    private int progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_detail);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);

        promptDialog = new PromptDialog(ClassDetailActivity.this);
        context = ClassDetailActivity.this;
        activity = ClassDetailActivity.this;
        initParams();
        initView();
        initData();
        playFlagMap.put("video_0", "1");

    }

    private void initParams() {
        String fromType = getIntent().getStringExtra("fromType");
        String sourceUrl = getIntent().getStringExtra("sourceUrl");
        String sourceId = getIntent().getStringExtra("sourceId");
        String coverImage = getIntent().getStringExtra("coverImage");
        String sourceTitle = getIntent().getStringExtra("sourceTitle");
        String sourceViews = getIntent().getStringExtra("sourceViews");
        String sourceDuration = getIntent().getStringExtra("sourceDuration");
        String sourceItemName = getIntent().getStringExtra("sourceItemName");
        String sourceItemId = getIntent().getStringExtra("sourceItemId");
        // "position" is 1-based. The default 1 gives progress 0, the first row; position 3 gives
        // progress 2, the third row. Passing 0 gives -1, so no video is pre-selected when the list
        // loads.
        int position = getIntent().getIntExtra("position", 1);
        progress = position - 1;
        // getStringExtra returns null when the extra is absent, so this can replace the "video"
        // default with null.
        type = getIntent().getStringExtra("type");
        paramsBean.setFromType(fromType);
        paramsBean.setSourceUrl(sourceUrl);
        // The "sourceId" extra is stored as the item description, not as an id.
        paramsBean.setSourceItemDesc(sourceId);
        paramsBean.setCoverImage(coverImage);
        paramsBean.setSourceTitle(sourceTitle);
        paramsBean.setSourceViews(sourceViews);
        paramsBean.setSourceDuration(sourceDuration);
        paramsBean.setSourceItemName(sourceItemName);
        paramsBean.setSourceItemId(sourceItemId);
        Log.d(TAG, "paramsBean =" + new Gson().toJson(paramsBean));

    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        mybar = findViewById(R.id.my_topbar);
        dkPlayer = findViewById(R.id.dk_player);
        videoContainer = findViewById(R.id.video_detail_container);
        currVideoImg = findViewById(R.id.curr_video_img);
        icPlayBtn = findViewById(R.id.ic_play_btn);
        currVideoTitle = findViewById(R.id.curr_video_title);
        currVideoViews = findViewById(R.id.curr_video_views);
        classRecView = findViewById(R.id.detail_other_view);

    }

    private void initData() {
        controller = new StandardVideoController(this);

        ivBack.setOnClickListener(this);
        videoContainer.setOnClickListener(this);
        icPlayBtn.setOnClickListener(this);
        //沉浸状态栏
        StatusBarUtil.setMyBarHeight(mybar, this);
        //视频图片
        Glide.with(this).load(paramsBean.getCoverImage()).into(currVideoImg);

        //视频播放
        dkPlayer.setEnableAudioFocus(false);
        // This local controller shadows the field created above. The player gets this one,
        // labelled with the source title.
        StandardVideoController controller = new StandardVideoController(this);
        controller.addDefaultControlComponent(paramsBean.getSourceTitle(), false);
        dkPlayer.setVideoController(controller);
        Log.d(TAG, "paramsBean------------>: " + paramsBean.toString());

        gridLayoutManager = new GridLayoutManager(this, 1);
        //根据id和序号，查询视频数据填充adapter
        getVideoList(paramsBean.getSourceItemId());
        classAdapter = new ClassExVideoDataAdapter(this, videoInfoList);
        classRecView.setLayoutManager(gridLayoutManager);
        classRecView.setAdapter(classAdapter);
        classRecView.setFocusable(false);
        classRecView.setNestedScrollingEnabled(false);
        //设置监听
        classAdapter.setOnItemClickListener(position -> {
            //播放视频
            try {
                // The position is checked against the current list, which the response callback
                // replaces when rows arrive.
                if (position >= 0 && position < videoInfoList.size()) {
                    // With the pay flag on and a non-VIP user, the recharge screen opens and
                    // nothing plays.
                    if (InitAdConfig.isOpenPayFlag() && !ResponseUtils.isVipUser()) {
                        startActivity(new Intent(activity, RechargeActivity.class));
                    } else {
                        updateVideoInfo(position, true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }


    /**
     * 更新当前视频信息并设置播放地址
     */
    public void updateVideoInfo(int index, boolean isOpen) {
        try {
            // A negative or too-large index does nothing. With isOpen false the row is only
            // prepared, and the user must tap to start playback.
            if (index >= 0 && videoInfoList != null) {
                if (videoInfoList.size() - 1 >= index) {
                    VideoInfoBean info = videoInfoList.get(index);
                    //封面
                    Glide.with(this).load(info.getCoverImage()).into(currVideoImg);
                    //当前标题
                    currVideoTitle.setText(info.getTitle());
                    // An upVote of 0 shows a random heat value: Math.random() in [0,1) times 100
                    // plus 1 lies in [1,101), and the cast gives 1 to 100. A non-numeric or null
                    // upVote throws here, and the catch below skips the player and list updates.
                    if (Integer.parseInt(info.getUpVote()) == 0) {
                        int random = (int) (Math.random() * 100 + 1);
                        currVideoViews.setText("热度：" + random);
                    } else {
                        currVideoViews.setText("热度：" + info.getUpVote());
                    }
                    //播放地址
                    dkPlayer.release();
                    StandardVideoController controller = new StandardVideoController(this);
                    controller.addDefaultControlComponent(info.getTitle(), false);
                    dkPlayer.setVideoController(controller);
                    // For bilibili items with a source link, the playable URL is resolved
                    // asynchronously by updateUrl. All other items play getLink() directly.
                    if ("bilibili".equals(info.getAuthor()) && !EmptyUtils.isEmpty(info.getSourceLink())) {
                        updateUrl(info.getSourceLink(), isOpen);
                        Log.e(TAG, "updateVideoInfo: " + info.getSourceLink());
                    } else {
                        dkPlayer.setUrl(info.getLink());
                        if (isOpen) {
                            currVideoImg.setVisibility(View.GONE);
                            videoContainer.setVisibility(View.GONE);
                            icPlayBtn.setVisibility(View.GONE);
                            dkPlayer.start();
                        }
                    }

                    // Highlights the row in the adapter, scrolls it to the top, then records it as
                    // current.
                    classAdapter.updateStatus(true, index);
                    moveToPosition(gridLayoutManager, index);
                    currentPosition = index;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Scrolls row n to the top with no offset. A grid cannot stack from the end, so that stays off.
     */
    public void moveToPosition(GridLayoutManager manager, int n) {
        manager.scrollToPositionWithOffset(n, 0);
        manager.setStackFromEnd(false);
    }

    /**
     * 获取视频列表数据
     */

    public void getVideoList(String categoryId) {
        // initData passes sourceItemId.
        try {
            // Results are ordered by "1", and the channel falls back to an empty string when none
            // is stored. Network errors are only logged.
            ReqVideoBean reqVideoBean = new ReqVideoBean();
            reqVideoBean.setCategoryId(categoryId);
            reqVideoBean.setOrderBy("1");
            reqVideoBean.setAppId("wordpad");
            reqVideoBean.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", ""));
            RequestGetVideo.getData(reqVideoBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.d(TAG, "网络错误:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.d(TAG, "h一级返回==========:" + response);
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(realResponse)) {
                        RespVideoBean respVideoBean = new Gson().fromJson(realResponse, RespVideoBean.class);
                        if (respVideoBean.getRows() != null) {
                            // The field is reassigned so the click bounds check and
                            // updateVideoInfo index the same rows the adapter shows. A response
                            // with null rows leaves the old list in place.
                            videoInfoList = respVideoBean.getRows();
                            classAdapter.updateData(respVideoBean.getRows());
                            // Pre-selects the row given by the intent without starting playback.
                            // An out-of-range progress is ignored by updateVideoInfo.
                            if (progress >= 0) {
                                updateVideoInfo(progress, false);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "h返回:" + e);
        }

    }

    /**
     * 更新视频地址
     */
    private void updateUrl(String url, boolean isOpen) {
        // The reply is parsed as RespLoginBean; code "0" means data holds the play URL. setUrl
        // runs on the callback's thread, and only the overlay hiding and start are posted to the
        // UI thread. A failure or a nonzero code is only logged and leaves the previous URL on the
        // player.
        RequestBilibili.getPlayUrl(url, new BilibiliCallBackListener() {
            @Override
            public void success(String data) {
                Log.d(TAG, "更新success: " + data);
                RespLoginBean playUrlBean = new Gson().fromJson(data, RespLoginBean.class);
                if ("0".equals(playUrlBean.getCode())) {
                    dkPlayer.setUrl(playUrlBean.getData());
                    if (isOpen) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            currVideoImg.setVisibility(View.GONE);
                            videoContainer.setVisibility(View.GONE);
                            icPlayBtn.setVisibility(View.GONE);
                            dkPlayer.start();
                            }
                        });
                    }
                }
            }

            @Override
            public void fail(String data) {
                Log.d(TAG, "fail: " + data);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                supportFinishAfterTransition();
                break;
            // The container and the play button share the same pay check. Either one starts
            // whatever URL is currently set on the player.
            case R.id.video_detail_container:
                if (InitAdConfig.isOpenPayFlag() && !ResponseUtils.isVipUser()) {
                    startActivity(new Intent(activity, RechargeActivity.class));
                } else {
                    currVideoImg.setVisibility(View.GONE);
                    videoContainer.setVisibility(View.GONE);
                    icPlayBtn.setVisibility(View.GONE);
                    dkPlayer.start();
                }
                break;
            case R.id.ic_play_btn:
                if (InitAdConfig.isOpenPayFlag() && !ResponseUtils.isVipUser()) {
                    startActivity(new Intent(activity, RechargeActivity.class));
                } else {
                    currVideoImg.setVisibility(View.GONE);
                    videoContainer.setVisibility(View.GONE);
                    icPlayBtn.setVisibility(View.GONE);
                    dkPlayer.start();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // System back finishes the same way as the back arrow, letting any activity transition
        // run.
        supportFinishAfterTransition();
    }


    @Override
    public void onPause() {
        super.onPause();
        dkPlayer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        // Playback is paused on resume as well as on pause, so returning to the screen never
        // continues playing by itself.
        dkPlayer.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
        // Frees the player when the activity is destroyed.
        dkPlayer.release();
    }
}
