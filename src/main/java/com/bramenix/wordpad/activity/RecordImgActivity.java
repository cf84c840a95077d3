/*
 * Shows one record's image full size: the path comes from the "img" extra and is loaded with
 * Glide, and tapping the image closes the screen. A null or empty path leaves the ImageView blank.
 */
package com.bramenix.wordpad.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bramenix.wordpad.R;
import com.bramenix.wordpad.base.system.StatusBarUtil;

public class RecordImgActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView mImgRecord;

    private String img_path;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_img);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);
        initView();
    }

    private void initView() {
        mImgRecord = findViewById(R.id.record_img);
        mImgRecord.setOnClickListener(this);

        img_path =getIntent().getStringExtra("img");
        // StringUtils.isEmpty covers both null and "", so Glide is called only with a real path.
        if (!StringUtils.isEmpty(img_path)){
            // 加载图片
            Glide.with(this).load(img_path).into(mImgRecord);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.record_img:
                // The image is the only click target, so tapping anywhere on it ends the activity.
                supportFinishAfterTransition();
                break;
        }
    }
}
