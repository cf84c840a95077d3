/*
 * Robolectric tests for the settings, setup, about and feedback screens, each run against a stub
 * server that is started and stopped around the test. The click and press helpers drain the main
 * looper after acting, so posted work runs before the assertions. idle(ms) advances the looper
 * clock by an exact amount, which pins the delay of delayed toasts. Several tests seed SPUtils
 * keys before building an activity, since the screens read those cached values when they are set
 * up.
 */
package com.bramenix.wordpad.activity;

import static com.bramenix.wordpad.AppTestSupport.latestDialog;
import static com.bramenix.wordpad.AppTestSupport.login;
import static com.bramenix.wordpad.AppTestSupport.row;
import static com.bramenix.wordpad.AppTestSupport.startServer;
import static com.bramenix.wordpad.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.bramenix.wordpad.R;
import com.bramenix.wordpad.bean.ResponseUtils;
import com.suke.widget.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Runs only the tasks due within ms of looper time. Splitting 2000 into 1999 and 1 shows
     * exactly when a delayed toast appears.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * button is one of the AlertDialog.BUTTON_ constants, and it is pressed on the most recently
     * shown dialog.
     */
    private static void press(int button) {
        latestDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String title() {
        return shadowOf(latestDialog()).getTitle().toString();
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Returns and removes the next started intent, or null when nothing was started.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void commentOffersRatingOrFeedbackWhenTheAdSwitchIsOn() {
        // With "app.ad.switch" set to "0", comment opens a rating prompt. Positive leads to a
        // second dialog and starts nothing, while negative opens feedback.
        SPUtils.getInstance().put("app.ad.switch", "0");
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        click(set, R.id.comment_container);
        assertEquals("动动手给应用打个分吧！", shadowOf(latestDialog()).getMessage().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("给个好评吧", title());
        assertNull(next(set));
        click(set, R.id.comment_container);
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(FeedBackActivity.class.getName(), next(set).getComponent().getClassName());
    }

    @Test
    public void withNothingCachedCommentOpensFeedbackAndDefaultsShow() {
        // With no cached keys, comment goes straight to feedback without a dialog. The switch
        // starts unchecked and the filing label keeps its default text.
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        click(set, R.id.comment_container);
        assertNull(latestDialog());
        assertEquals(FeedBackActivity.class.getName(), next(set).getComponent().getClassName());
        assertFalse(((SwitchCompat) set.findViewById(R.id.switcher)).isChecked());
        assertEquals("未备案", text(set.findViewById(R.id.Unregistered)));
    }

    @Test
    public void setRowsClearCacheOpenPagesAndStoreTheSwitch() {
        // A cached "0" shows the switch as checked, and a cached filing string replaces the label
        // text.
        SPUtils.getInstance().put("app.recommend.switch", "0");
        SPUtils.getInstance().put("app.filing.switch", "备案号：X-1");
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertEquals("备案号：X-1", text(set.findViewById(R.id.Unregistered)));

        // The success toast appears after exactly 2000 ms: it is absent at 1999 ms and present at
        // 2000 ms.
        click(set, R.id.clear_cache_container);
        idle(1999);
        assertNull(ShadowToast.getTextOfLatestToast());
        idle(1);
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());

        // Both rows open CommentActivity, whose "keyword" extra names the config key of the page
        // to show.
        click(set, R.id.ll_xy);
        Intent xy = next(set);
        assertEquals(CommentActivity.class.getName(), xy.getComponent().getClassName());
        assertEquals("app.protocol.url", xy.getStringExtra("keyword"));
        click(set, R.id.ll_zc);
        assertEquals("app.privacy.url", next(set).getStringExtra("keyword"));

        SwitchCompat switcher = set.findViewById(R.id.switcher);
        assertTrue(switcher.isChecked());
        // Each click flips the stored value: unchecked stores "1", and checked again stores "0".
        switcher.performClick();
        assertEquals("1", SPUtils.getInstance().getString("app.recommend.switch"));
        switcher.performClick();
        assertEquals("0", SPUtils.getInstance().getString("app.recommend.switch"));
    }

    @Test
    public void setupEvaluatesClearsAndStoresTheVideoCacheSwitch() {
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
        click(setup, R.id.my_line_evaluate);
        assertEquals("给个好评吧", title());

        // The loading dialog stays open until the toast at 2000 ms and is dismissed by then.
        click(setup, R.id.my_line_clear);
        AlertDialog loading = latestDialog();
        assertTrue(loading.isShowing());
        assertEquals("清理中...", shadowOf(loading).getMessage().toString());
        idle(1999);
        assertNull(ShadowToast.getTextOfLatestToast());
        idle(1);
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
        assertFalse(loading.isShowing());

        SwitchButton button = setup.findViewById(R.id.setUp_switch_button);
        SharedPreferences prefs = setup.getSharedPreferences("video_cache", 0);
        button.toggle();
        idle(1000);
        // The default passed to getBoolean is the opposite of the expected value, so each assert
        // passes only if the key was actually written.
        assertTrue(prefs.getBoolean("cache_switch", false));
        button.toggle();
        idle(1000);
        assertFalse(prefs.getBoolean("cache_switch", true));
    }

    @Test
    public void updateCheckOffersANewerVersionElseSaysItIsCurrent() {
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
        // By default the stub server offers a newer version starting "1.0.5". The check is
        // asynchronous, so the test polls for the dialog.
        click(setup, R.id.my_line_update);
        waitFor(() -> latestDialog() != null);
        assertEquals("发现新版本", title());
        assertTrue(shadowOf(latestDialog()).getMessage().toString().startsWith("版本：1.0.5"));

        // Once the newest version equals the installed 1.0.4, the same check shows only the
        // up-to-date toast.
        server.setNewestVersion("com.bramenix.wordpad", "1.0.4");
        click(setup, R.id.my_line_update);
        waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aboutShowsTheServersContactDetails() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        View email = about.findViewById(R.id.about_contact_email);
        View qq = about.findViewById(R.id.about_contact_qq);
        // The version is set right away, while the contact fields change only after the server's
        // answer arrives.
        assertEquals("1.0.4", text(about.findViewById(R.id.about_app_version)));
        waitFor(() -> "support@wordpad.example".equals(text(email))
                && "QQ：20002000".equals(text(qq)));
    }

    @Test
    public void aboutKeepsTheDefaultsWhenTheServerIsDown() {
        server.stop();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // Waits 500 ms of wall time so the failed request has had time to finish before the
        // defaults are checked.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals("contact@wordpad.example", text(about.findViewById(R.id.about_contact_email)));
        assertEquals("QQ10001000", text(about.findViewById(R.id.about_contact_qq)));
    }

    @Test
    public void feedbackRefusesAnEmptyOpinionAndListsASentOneMasked() {
        ResponseUtils.setUserToken(login("13900000000"));

        FeedBackActivity fb = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        RecyclerView list = fb.findViewById(R.id.feedback_list);
        ((EditText) fb.findViewById(R.id.feedback_phone)).setText("13812345678");
        ((EditText) fb.findViewById(R.id.feedback_opinion)).setText("  ");
        click(fb, R.id.feedback_submit);
        assertEquals("请输入您的意见", ShadowToast.getTextOfLatestToast());

        ((EditText) fb.findViewById(R.id.feedback_opinion)).setText("字帖太少");
        click(fb, R.id.feedback_submit);
        View sent = row(list, 0);
        assertEquals(1, list.getAdapter().getItemCount());
        // Two toasts in total: the earlier refusal and this success.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // An 11-digit phone keeps its first three and last two digits, with six stars in between.
        assertEquals("138******78", text(sent.findViewById(R.id.phone_txt)));
        assertEquals("字帖太少", text(sent.findViewById(R.id.opinion_txt)));
    }
}
