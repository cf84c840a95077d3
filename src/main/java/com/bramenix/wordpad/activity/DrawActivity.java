/*
 * Lets the user draw with a finger on a PadView placed in the draw container, clear the strokes
 * and save the result. Saving renders the view into a bitmap and writes it as a PNG in a wordpad
 * folder under the app's private files directory. It then inserts a Wordpad row with the title,
 * the file's absolute path and the formatted time through DBUtil and the App's DAO session, and
 * closes the screen. The PadView keeps every stroke as a Path and repaints all of them on each
 * draw, so emptying that list blanks the pad.
 */
package com.bramenix.wordpad.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bramenix.wordpad.App;
import com.bramenix.wordpad.Entity.dao.Wordpad;
import com.bramenix.wordpad.R;
import com.bramenix.wordpad.base.system.StatusBarUtil;
import com.bramenix.wordpad.util.DBUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The writing pad: draw with a finger, clear, and save the drawing as a PNG file with a Wordpad
 * row that RecordActivity lists.
 */
public class DrawActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "DrawActivity";
    private PadView padView;
    private EditText titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);
        titleView = findViewById(R.id.draw_title);
        // The pad is built in code and gets whatever size the container gives it; toBitmap later
        // uses that same size for the saved image.
        padView = new PadView(this);
        ((FrameLayout) findViewById(R.id.draw_container)).addView(padView);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.draw_clear).setOnClickListener(this);
        findViewById(R.id.draw_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                supportFinishAfterTransition();
                break;
            case R.id.draw_clear:
                padView.clear();
                break;
            case R.id.draw_save:
                save();
                break;
            default:
                break;
        }
    }

    /**
     * The image is written before the database row, so a failed write returns early and no row is
     * inserted for it.
     */
    private void save() {
        Date now = new Date();
        File dir = new File(getFilesDir(), "wordpad");
        File file = new File(dir, "wordpad_" + now.getTime() + ".png");
        try {
            // FileOutputStream throws if the parent folder is missing, so the folder is created
            // first; mkdirs returns false when it already exists, and that case is fine.
            dir.mkdirs();
            // try-with-resources closes the stream even when compress throws; for PNG the quality
            // argument 100 has no effect because the format is lossless.
            try (FileOutputStream out = new FileOutputStream(file)) {
                padView.toBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (IOException e) {
            Log.e(TAG, "save: " + e.getMessage());
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The same Date gives both the file name's millisecond value and this minute-precision
        // text, so the stored time matches the file.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(now);
        String title = titleView.getText().toString().trim();
        // A title that is empty after trimming, for example one that is only spaces, is replaced
        // by the fixed prefix followed by the formatted time.
        if (title.isEmpty()) {
            title = "作品 " + time;
        }
        // A null id lets greenDAO assign the autoincrement key on insert.
        DBUtil.insertWordpad(App.getDaoSession(), new Wordpad(null, title, file.getAbsolutePath(), time));
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * The pad: each finger stroke becomes a path drawn in ink on paper.
     */
    static class PadView extends View {
        /**
         * One Path per touch-down, kept in drawing order; the last entry is the stroke that move
         * and up events extend.
         */
        private final List<Path> strokes = new ArrayList<>();
        private final Paint ink = new Paint(Paint.ANTI_ALIAS_FLAG);

        PadView(Context context) {
            super(context);
            ink.setColor(Color.BLACK);
            ink.setStyle(Paint.Style.STROKE);
            ink.setStrokeCap(Paint.Cap.ROUND);
            ink.setStrokeJoin(Paint.Join.ROUND);
            // 12 × density / 2 equals 6 dp. At density 2 this is 12 px, and at density 3 it is 18
            // px.
            ink.setStrokeWidth(12 * context.getResources().getDisplayMetrics().density / 2);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only down, move and up are handled. Any other action returns false without a redraw.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Path path = new Path();
                    path.moveTo(event.getX(), event.getY());
                    strokes.add(path);
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    // A move or up event that arrives with no stroke started is ignored, so
                    // get(size - 1) never runs on an empty list.
                    if (!strokes.isEmpty()) {
                        strokes.get(strokes.size() - 1).lineTo(event.getX(), event.getY());
                    }
                    break;
                default:
                    return false;
            }
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // White is painted before the strokes so the saved PNG has a white background instead
            // of transparent pixels.
            canvas.drawColor(Color.WHITE);
            for (Path path : strokes) {
                canvas.drawPath(path, ink);
            }
        }

        int strokeCount() {
            return strokes.size();
        }

        void clear() {
            strokes.clear();
            invalidate();
        }

        Bitmap toBitmap() {
            // createBitmap throws for a zero width or height, so a pad that has not been laid out
            // yet still yields a 1×1 image.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            // draw runs this view's onDraw into the bitmap's canvas, producing the same white page
            // and strokes that are on screen.
            draw(new Canvas(bitmap));
            return bitmap;
        }
    }
}
