/*
 * Robolectric tests of the lesson screens against a StubServer: the index page's banner, tabs,
 * lesson grid and latest list, the pay gate that sends a non-VIP to recharge, the class detail
 * list and its player, the skill list of category 1998, and the web pages that load a URL given
 * directly or looked up by config key. Consent is stored before each test so screens open without
 * the dialog. Server answers arrive off the main thread, so rows and URLs are read through waitFor
 * and row.
 */
package com.bramenix.wordpad.activity;

import static com.bramenix.wordpad.AppTestSupport.row;
import static com.bramenix.wordpad.AppTestSupport.startMain;
import static com.bramenix.wordpad.AppTestSupport.startServer;
import static com.bramenix.wordpad.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.bramenix.wordpad.R;
import com.bramenix.wordpad.bean.ResponseUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LessonsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Consent is stored so MainActivity skips the dialog; startServer has just emptied the
        // store.
        server = startServer();
        SPUtils.getInstance().put(ResponseUtils.KEY_AGREEMENT, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void indexShowsBannerTabsGridsAndLatestAndOpensTheDetail() {
        // Pages that Android rebuilds after a configuration change load their grids again.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        // The server sends two banner images.
        assertEquals(2, ((Banner) main.findViewById(R.id.banner1)).getRealCount());
        SlidingTabLayout tabs = main.findViewById(R.id.tl_home_tab);
        assertEquals("书法教程", tabs.getTitleView(0).getText().toString());
        assertEquals("绘画教程", tabs.getTitleView(1).getText().toString());
        // row waits for the grid to fill and lays it out before reading the first lesson.
        View firstLesson = row(main.findViewById(R.id.class_rec_view), 0);
        assertEquals("楷书基本笔画：横与竖", ((TextView) firstLesson.findViewById(R.id.item_class_title)).getText().toString());

        // Row 1 of the latest list is the second item the server returns.
        View latest = row(main.findViewById(R.id.index_study_class), 1);
        assertEquals("儿童练字姿势", ((TextView) latest.findViewById(R.id.item_study_title)).getText().toString());
        assertTrue(((TextView) latest.findViewById(R.id.item_study_view)).getText().toString().contains("热度："));
        latest.findViewById(R.id.item_study_container).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ClassDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the item id and title as string extras.
        assertEquals("2003", detail.getStringExtra("sourceItemId"));
        assertEquals("儿童练字姿势", detail.getStringExtra("sourceTitle"));

        firstLesson.findViewById(R.id.item_class_container).performClick();
        // Tapping a grid lesson opens the detail with its own id.
        assertEquals("2001", shadowOf(main).getNextStartedActivity().getStringExtra("sourceItemId"));
    }

    @Test
    public void thePayGateSendsANonVipToRecharge() {
        SPUtils.getInstance().put("app.pay.switch", "0");
        MainActivity main = startMain();
        // As a logged-out user, a tap on a latest item opens recharge instead of the detail; a tap
        // on a grid lesson does the same.
        row(main.findViewById(R.id.index_study_class), 0).findViewById(R.id.item_study_container).performClick();
        assertEquals(RechargeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        row(main.findViewById(R.id.class_rec_view), 0).findViewById(R.id.item_class_container).performClick();
        assertEquals(RechargeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private ClassDetailActivity detail(String category, int position) {
        // The category id goes in sourceItemId, and position chooses the video the screen starts
        // on.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassDetailActivity.class)
                .putExtra("sourceItemId", category).putExtra("sourceTitle", "课程").putExtra("position", position);
        return Robolectric.buildActivity(ClassDetailActivity.class, intent).setup().get();
    }

    private static String playerUrl(ClassDetailActivity detail) {
        // The player keeps its URL in a private field, so it is read by reflection.
        return ReflectionHelpers.getField(detail.findViewById(R.id.dk_player), "mUrl");
    }

    @Test
    public void classDetailMarksTheGivenRowAndPlaysOnTap() {
        // Starting at position 2 marks row 1 as in progress and leaves row 0 marked to-learn.
        ClassDetailActivity detail = detail("2001", 2);
        RecyclerView list = detail.findViewById(R.id.detail_other_view);
        assertEquals("学习中", ((TextView) row(list, 1).findViewById(R.id.exvideo_item_button)).getText().toString());
        assertEquals("去学习", ((TextView) row(list, 0).findViewById(R.id.exvideo_item_button)).getText().toString());
        assertEquals("楷书竖画的写法", ((TextView) detail.findViewById(R.id.curr_video_title)).getText().toString());
        // The player gets the chosen video's media URL on the StubServer.
        assertEquals(server.url() + "/media/kaishu-shuhua.mp4", playerUrl(detail));
        // A tap while the rows await their next layout has no position and does nothing.
        View first = row(list, 0);
        list.getAdapter().notifyDataSetChanged();
        first.findViewById(R.id.exvideo_item_container).performClick();
        // Another video chosen without a tap moves the mark too.
        detail.updateVideoInfo(0, false);
        assertEquals("学习中", ((TextView) row(list, 0).findViewById(R.id.exvideo_item_button)).getText().toString());
        assertEquals("去学习", ((TextView) row(list, 1).findViewById(R.id.exvideo_item_button)).getText().toString());

        // Robolectric's media player plays any source for a minute.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        detail.findViewById(R.id.ic_play_btn).performClick();
        // Once playback starts the play button is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.ic_play_btn).getVisibility());

        // A bilibili row gets its play URL from the server first.
        row(list, 2).findViewById(R.id.exvideo_item_container).performClick();
        // The player's URL changes only after the server's answer arrives, so the check waits for
        // it.
        waitFor(() -> (server.url() + "/media/bv1demo0001.mp4").equals(playerUrl(detail)));
        assertEquals("学习中", ((TextView) row(list, 2).findViewById(R.id.exvideo_item_button)).getText().toString());
    }

    @Test
    public void classDetailPayGateSendsToRecharge() {
        SPUtils.getInstance().put("app.pay.switch", "0");
        ClassDetailActivity detail = detail("2002", 1);
        // With the pay gate on, both a row tap and the play button open recharge.
        row(detail.findViewById(R.id.detail_other_view), 1).findViewById(R.id.exvideo_item_container).performClick();
        assertEquals(RechargeActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        detail.findViewById(R.id.ic_play_btn).performClick();
        assertEquals(RechargeActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // The play button stays visible because nothing played.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ic_play_btn).getVisibility());
    }

    @Test
    public void classTabListsCategory1998AndOpensAPage() {
        MainActivity main = startMain();
        // The class tab lists category 1998; its first row is checked by title.
        View first = row(main.findViewById(R.id.skill_views), 0);
        assertEquals("练字常见的五个误区", ((TextView) first.findViewById(R.id.item_skill_title)).getText().toString());
        first.findViewById(R.id.item_skill_container).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The web page is told it was opened from the class fragment, with the item's URL and
        // title.
        assertEquals("classFragment", page.getStringExtra("from"));
        assertEquals(server.url() + "/media/lianzi-wuqu.mp4", page.getStringExtra("url"));
        assertEquals("练字常见的五个误区", page.getStringExtra("title"));
    }

    @Test
    public void webPagesLoadTheUrlOrTheConfiguredOne() {
        // configKey names a config entry whose URL the server returns; the page loads it once that
        // answer arrives.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, new Intent()
                .putExtra("title", "协议").putExtra("configKey", "app.protocol.url")).setup().get();
        WebView view = web.findViewById(R.id.web_common_view);
        waitFor(() -> shadowOf(view).getLastLoadedUrl() != null);
        assertEquals(server.url() + "/pages/protocol", shadowOf(view).getLastLoadedUrl());
        assertEquals("协议", ((TextView) web.findViewById(R.id.web_view_title)).getText().toString());
        // Back with no page history finishes the activity.
        web.onBackPressed();
        assertTrue(web.isFinishing());

        // CommentActivity does the same lookup from its keyword extra.
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, new Intent()
                .putExtra("keyword", "app.privacy.url")).setup().get();
        WebView commentView = comment.findViewById(R.id.web_common_view);
        waitFor(() -> shadowOf(commentView).getLastLoadedUrl() != null);
        assertEquals(server.url() + "/pages/privacy", shadowOf(commentView).getLastLoadedUrl());

        // A URL given directly is loaded at once, with no server lookup.
        WebViewActivity direct = Robolectric.buildActivity(WebViewActivity.class, new Intent()
                .putExtra("url", server.url() + "/pages/renewal")).setup().get();
        assertEquals(server.url() + "/pages/renewal", shadowOf((WebView) direct.findViewById(R.id.web_common_view)).getLastLoadedUrl());
        // Runs the main looper once more so tasks queued by the last screen run before the server
        // stops.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
