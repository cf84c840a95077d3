/*
 * Lists every saved Wordpad record in a single-column RecyclerView and opens RecordImgActivity to
 * show the image of the tapped record. The records are read from the database once, in onCreate,
 * so a record saved later appears only when this screen is created again. The back container
 * closes the screen.
 */
package com.bramenix.wordpad.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramenix.wordpad.App;
import com.bramenix.wordpad.Entity.dao.Wordpad;
import com.bramenix.wordpad.R;
import com.bramenix.wordpad.adapter.WordpadListAdapter;
import com.bramenix.wordpad.base.system.StatusBarUtil;
import com.bramenix.wordpad.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

public class RecordActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout mBackContainerIv;
    private RecyclerView mViewRecord;
    private Context context;
    private Activity activity;
    private WordpadListAdapter wordpadListAdapter;

    /**
     * Starts as an empty list, so the adapter and the click bounds check always get a non-null
     * list, even when the query returns null.
     */
    private List<Wordpad> wordpadList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        context = RecordActivity.this;
        activity = RecordActivity.this;
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);
        initView();
    }

    private void initView() {
        // Sizes the custom top bar using StatusBarUtil, the same helper that set the white status
        // bar in onCreate.
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar),RecordActivity.this);

        mBackContainerIv = findViewById(R.id.iv_back_container);
        mBackContainerIv.setOnClickListener(this);

        mViewRecord = findViewById(R.id.record_view);

        getList();
    }

    private void getList(){

        // A null result from the query leaves wordpadList as the empty starting list, and the
        // adapter is built with that list.
        List<Wordpad> wordpads = DBUtil.findAll(App.getDaoSession());
        if (wordpads!= null && wordpads.size()>=0){
            wordpadList = wordpads;
        }
        // A span count of 1 makes the grid behave as a plain vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1);
        wordpadListAdapter = new WordpadListAdapter(activity,context, wordpadList);
        mViewRecord.setLayoutManager(gridLayoutManager);
        mViewRecord.setAdapter(wordpadListAdapter);
        mViewRecord.setFocusable(false);
        // Nested scrolling is turned off and the list does not take focus.
        mViewRecord.setNestedScrollingEnabled(false);
        wordpadListAdapter.setOnItemClickListener(position -> {
            // Checks the position against wordpadList, the same list the adapter shows, so a stale
            // or negative position opens nothing.
            if (position>=0 && position<wordpadList.size()){
                Intent intent = new Intent(activity, RecordImgActivity.class);
                // The image path goes under the key "img", which RecordImgActivity reads; it may
                // be null or empty, and that screen then loads nothing.
                intent.putExtra("img",wordpadList.get(position).getImg());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_container:
                supportFinishAfterTransition();
                break;
        }
    }
}
