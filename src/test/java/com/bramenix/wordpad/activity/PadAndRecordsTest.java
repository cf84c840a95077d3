/*
 * Robolectric tests that drive the drawing pad, the saved-record list and the create button's
 * login and trial-use gates from end to end. setUp starts a stub server and marks the user
 * agreement as accepted, and tearDown stops the server. save draws, clears and redraws on a
 * DrawActivity, then saves, which writes a database record and an image file. records builds
 * RecordActivity afterwards, so its list loads what save wrote. The rename, share and delete menu
 * is reached through menu, and each tap that starts an activity is read back through the
 * activity's shadow.
 */
package com.bramenix.wordpad.activity;

import static com.bramenix.wordpad.AppTestSupport.latestDialog;
import static com.bramenix.wordpad.AppTestSupport.launch;
import static com.bramenix.wordpad.AppTestSupport.login;
import static com.bramenix.wordpad.AppTestSupport.row;
import static com.bramenix.wordpad.AppTestSupport.startMain;
import static com.bramenix.wordpad.AppTestSupport.startServer;
import static com.bramenix.wordpad.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.bramenix.wordpad.App;
import com.bramenix.wordpad.R;
import com.bramenix.wordpad.bean.ResponseUtils;
import com.bramenix.wordpad.util.DBUtil;
import com.zsxf.framework.ui.LoginBaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PadAndRecordsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        SPUtils.getInstance().put(ResponseUtils.KEY_AGREEMENT, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Sends a down, a move and an up event as one gesture, which the pad counts as one stroke. For
     * example, stroke(pad, 20, 20) goes from (20,20) to (60,60) and ends at (100,20).
     */
    private static void stroke(View pad, float x, float y) {
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + 40, y + 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + 80, y, 0));
    }

    /**
     * Takes the pad as the first child of draw_container. It checks that one gesture adds exactly
     * one stroke and that clear empties the pad, so the saved image holds only the second stroke.
     * Saving must show the success toast and finish the activity.
     */
    private static void save(String title) {
        DrawActivity draw = Robolectric.buildActivity(DrawActivity.class).setup().get();
        DrawActivity.PadView pad = (DrawActivity.PadView) ((FrameLayout) draw.findViewById(R.id.draw_container)).getChildAt(0);
        stroke(pad, 20, 20);
        assertEquals(1, pad.strokeCount());
        draw.findViewById(R.id.draw_clear).performClick();
        assertEquals(0, pad.strokeCount());
        stroke(pad, 30, 30);
        ((EditText) draw.findViewById(R.id.draw_title)).setText(title);
        draw.findViewById(R.id.draw_save).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(draw.isFinishing());
    }

    /**
     * Built fresh after each save so the list is loaded from the stored records, not from an
     * earlier screen.
     */
    private static RecordActivity records() {
        return Robolectric.buildActivity(RecordActivity.class).setup().get();
    }

    /**
     * Reads the title of the bound row at position, as fetched by AppTestSupport.row.
     */
    private static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.item_wordpad_title)).getText().toString();
    }

    /** Opens the row menu of position and picks item (0 rename, 1 share, 2 delete). */
    private static void menu(RecyclerView list, int position, int item) {
        row(list, position).findViewById(R.id.item_wordpad_more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the registered listener directly with the chosen item, as a tap on that menu entry
        // would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(item));
    }

    @Test
    public void aSavedDrawingIsListedAndOpensFullScreen() {
        save("永字八法");
        // The first record's img path must name a non-empty file, so saving wrote the picture to
        // disk.
        String img = DBUtil.findAll(App.getDaoSession()).get(0).getImg();
        assertTrue(new File(img).length() > 0);
        RecordActivity records = records();
        RecyclerView list = records.findViewById(R.id.record_view);
        assertEquals("永字八法", title(list, 0));
        // Tapping the row starts an activity whose "img" extra is the same path. Tapping the
        // full-screen image closes it.
        row(list, 0).findViewById(R.id.item_wordpad_container).performClick();
        Intent full = shadowOf(records).getNextStartedActivity();
        assertEquals(img, full.getStringExtra("img"));
        RecordImgActivity image = launch(full);
        image.findViewById(R.id.record_img).performClick();
        assertTrue(image.isFinishing());
    }

    @Test
    public void theRowMenuRenamesSharesAndDeletesAfterConfirm() {
        save("第一幅");
        save("第二幅");
        RecordActivity records = records();
        RecyclerView list = records.findViewById(R.id.record_view);
        // The newer save is listed first, so position 0 is the second save and position 1 is the
        // first.
        assertEquals("第二幅", title(list, 0));

        menu(list, 1, 0);
        AlertDialog rename = latestDialog();
        ((EditText) shadowOf(rename).getView()).setText("改名了");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the posted work so the list rebinds before the row title is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("改名了", title(list, 1));
        // findAll returns records in the same order as the list, so index 1 is the renamed first
        // save.
        assertEquals("改名了", DBUtil.findAll(App.getDaoSession()).get(1).getTitle());

        // Sharing wraps an ACTION_SEND intent that carries a stream extra inside a chooser.
        menu(list, 0, 1);
        Intent chooser = shadowOf(records).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.hasExtra(Intent.EXTRA_STREAM));

        menu(list, 0, 2);
        AlertDialog confirm = latestDialog();
        assertEquals("您确定删除此数据吗？", shadowOf(confirm).getMessage().toString());
        // Cancelling the confirmation must leave both rows.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getItemCount());
        menu(list, 0, 2);
        // Confirming removes position 0, the second save. Only the renamed record stays, both on
        // screen and in the database.
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("改名了", DBUtil.findAll(App.getDaoSession()).get(0).getTitle());
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call checks one new start.
     */
    private static String started(MainActivity main) {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void createNowLogsInFirstThenOpensThePadWithoutAGate() {
        MainActivity main = startMain();
        // Without a token, the button opens the login screen. With a stored token, the same button
        // opens the pad directly.
        main.findViewById(R.id.create_now).performClick();
        assertEquals(LoginBaseActivity.class.getName(), started(main));
        ResponseUtils.setUserToken(login("13812345678"));
        main.findViewById(R.id.create_now).performClick();
        assertEquals(DrawActivity.class.getName(), started(main));
    }

    @Test
    public void createNowBehindThePayGateSpendsTrialUsesThenAsksToRecharge() {
        // With "app.pay.switch" set to "0", the trial gate applies. tvCube shows three uses left
        // once they are loaded.
        SPUtils.getInstance().put("app.pay.switch", "0");
        ResponseUtils.setUserToken(login("13812345678"));
        MainActivity main = startMain();
        TextView cube = main.findViewById(R.id.tvCube);
        waitFor(() -> cube.getText().toString().equals("体验次数剩余：3"));
        // Each click opens the pad and lowers the stored "cube" by one, giving 2, then 1, then 0.
        // The start comes asynchronously, so the loop polls for it first.
        for (long left = 2; left >= 0; left--) {
            main.findViewById(R.id.create_now).performClick();
            waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
            assertEquals(DrawActivity.class.getName(), started(main));
            assertEquals(left, SPUtils.getInstance().getLong("cube"));
        }
        // With 0 uses left, the fourth click opens RechargeActivity instead of the pad.
        main.findViewById(R.id.create_now).performClick();
        assertEquals(RechargeActivity.class.getName(), started(main));
    }

    @Test
    public void leavingBeforeAUseIsCountedOpensNoPad() {
        SPUtils.getInstance().put("app.pay.switch", "0");
        ResponseUtils.setUserToken(login("13812345678"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        waitFor(() -> SPUtils.getInstance().getLong("cube") == 3);
        // The activity is destroyed right after the click. The use is still counted (3 to 2), but
        // no start of the pad is recorded.
        main.findViewById(R.id.create_now).performClick();
        controller.pause().stop().destroy();
        waitFor(() -> SPUtils.getInstance().getLong("cube") == 2);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
