/*
 * Robolectric tests for the start screen's consent flow and for the main screen, each run against
 * a stub server. agreeOnFirstStart builds StartActivity with no stored agreement, checks the
 * consent dialog, accepts it and drains the looper. After agreement, StartActivity caches config
 * values from the server in SPUtils, then starts MainActivity after a delay, which
 * waitForNextStart polls for. Other tests cover refusal, a later start, a stopped server, a
 * changed platform setting and empty config rows. The last test checks MainActivity's tabs, device
 * registration, update dialog and exit confirmation.
 */
package com.bramenix.wordpad.activity;

import static com.bramenix.wordpad.AppTestSupport.latestDialog;
import static com.bramenix.wordpad.AppTestSupport.startMain;
import static com.bramenix.wordpad.AppTestSupport.startServer;
import static com.bramenix.wordpad.AppTestSupport.waitFor;
import static com.bramenix.wordpad.AppTestSupport.waitForNextStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.bramenix.wordpad.R;
import com.bramenix.wordpad.base.BottomTabView;
import com.bramenix.wordpad.bean.ResponseUtils;
import com.flyco.tablayout.SlidingTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartAndMainTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private StartActivity agreeOnFirstStart() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        AlertDialog consent = latestDialog();
        assertEquals("用户协议与隐私政策", shadowOf(consent).getTitle().toString());
        consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return start;
    }

    @Test
    public void agreeingCachesTheConfigsAndOpensMainAfterTheDelay() {
        StartActivity start = agreeOnFirstStart();
        assertTrue(ResponseUtils.isAgreement());
        // Caching runs in the background, so the test polls until all five keys are non-empty
        // before checking the values.
        waitFor(() -> !SPUtils.getInstance().getString("app.renewal.agreement").isEmpty()
                && !SPUtils.getInstance().getString("frequently").isEmpty()
                && !SPUtils.getInstance().getString("app.game.switch").isEmpty()
                && !SPUtils.getInstance().getString("app.filing.switch").isEmpty()
                && !SPUtils.getInstance().getString("app.ad.type").isEmpty());
        assertEquals("0", SPUtils.getInstance().getString("app.ad.switch"));
        assertEquals("toponad", SPUtils.getInstance().getString("app.ad.type"));
        Intent next = waitForNextStart(start);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void aConfigWithoutRowsIsCachedEmpty() {
        // The stub answers these two keys with no rows. Both keys are still stored,
        // "app.pay.preferential" as an empty string, but "frequently" is never written.
        server.emptyConfig("app.frequently.switch");
        server.emptyConfig("app.pay.preferential");
        agreeOnFirstStart();
        waitFor(() -> SPUtils.getInstance().contains("app.frequently.switch") && SPUtils.getInstance().contains("app.pay.preferential"));
        assertEquals("", SPUtils.getInstance().getString("app.pay.preferential"));
        assertFalse(SPUtils.getInstance().contains("frequently"));
    }

    @Test
    public void refusingClosesTheApp() {
        // Refusal finishes the start screen, stores no agreement and starts nothing.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(start.isFinishing());
        assertFalse(ResponseUtils.isAgreement());
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void aLaterStartSkipsTheDialogAndBackIsSwallowed() {
        SPUtils.getInstance().put(ResponseUtils.KEY_AGREEMENT, true);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNull(ShadowAlertDialog.getLatestDialog());
        // Returning true shows that back is consumed, and main still opens afterwards.
        assertTrue(start.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(MainActivity.class.getName(), waitForNextStart(start).getComponent().getClassName());
    }

    @Test
    public void anUnreachableServerStillOpensMain() {
        server.stop();
        StartActivity start = agreeOnFirstStart();
        assertEquals(MainActivity.class.getName(), waitForNextStart(start).getComponent().getClassName());
    }

    @Test
    public void theSplashOfAnotherPlatformGoesOnToMainToo() {
        // Points the stub server's platform setting at another value; the start still ends in
        // MainActivity.
        server.setPlatform("1167113080740511744", "csjad");
        StartActivity start = agreeOnFirstStart();
        assertEquals(MainActivity.class.getName(), waitForNextStart(start).getComponent().getClassName());
    }

    @Test
    public void mainShowsThreeTabsRegistersTheDeviceAndChecksForUpdates() {
        MainActivity main = startMain();
        // Polls until the device is registered once and the update dialog is showing.
        waitFor(() -> server.deviceCount() == 1 && latestDialog() != null);
        // The update check asks about this app, whose newer version the server has.
        assertEquals("发现新版本", shadowOf(latestDialog()).getTitle().toString());
        // Negative dismisses the update dialog so the tab checks can run.
        latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        ViewPager pager = main.findViewById(R.id.viewPager);
        BottomTabView tabs = main.findViewById(R.id.bottomTabView);
        // The pager and the tab bar stay in sync both ways, and only one tab is selected at a
        // time.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, tabs.getChildCount());
        assertTrue(tabs.getChildAt(0).isSelected());
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(2).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
        pager.setCurrentItem(1);
        assertTrue(tabs.getChildAt(1).isSelected());
        // The index page builds its view again once its pager lets it go and takes it back.
        Fragment index = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
        // commitNow detaches and reattaches the fragment synchronously, so the rebuilt view can be
        // read at once.
        main.getSupportFragmentManager().beginTransaction().detach(index).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(index).commitNow();
        assertEquals(2, ((SlidingTabLayout) index.getView().findViewById(R.id.tl_home_tab)).getTabCount());

        // Back asks for confirmation, and negative keeps the activity running.
        main.onBackPressed();
        AlertDialog exit = latestDialog();
        assertEquals("您确定退出应用吗？", shadowOf(exit).getMessage().toString());
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
    }
}
