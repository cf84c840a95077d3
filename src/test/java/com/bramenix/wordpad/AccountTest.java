/*
 * Robolectric tests of the account flows against a StubServer started before each test and stopped
 * after it: sign-in from the create button, the "my" tab's states and rows, recharge products and
 * an unpaid order, logout and account removal from both settings screens, and the VIP rule.
 * Helpers sign a phone number in, build dates relative to now, confirm the latest dialog, and ask
 * the server whether a token still resolves to a user. Server answers arrive on OkHttp threads, so
 * most checks wait for them with waitFor.
 */
package com.bramenix.wordpad;

import static com.bramenix.wordpad.AppTestSupport.latestDialog;
import static com.bramenix.wordpad.AppTestSupport.launch;
import static com.bramenix.wordpad.AppTestSupport.row;
import static com.bramenix.wordpad.AppTestSupport.startMain;
import static com.bramenix.wordpad.AppTestSupport.startServer;
import static com.bramenix.wordpad.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.bramenix.wordpad.activity.*;
import com.bramenix.wordpad.bean.ResponseUtils;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.request.BaseRequest;
import com.zsxf.framework.ui.LoginBaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Response;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * A fresh server for each test; the tests that stop it on purpose rely on tearDown calling
     * stop again.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Intent of(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** Runs the login screen of intent with phone; its result. */
    private static Intent signIn(Intent intent, String phone) {
        // Builds the login screen with the caller's intent, so its extras decide which key the
        // token comes back under.
        LoginBaseActivity login = Robolectric.buildActivity(LoginBaseActivity.class, intent).setup().get();
        login.getPhoneEdit().setText(phone);
        login.getLoginButton().performClick();
        waitFor(login::isFinishing);
        // The login screen must finish with RESULT_OK; its result intent is what MainActivity
        // receives.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        return shadowOf(login).getResultIntent();
    }

    private static String logIn(String phone) {
        String token = AppTestSupport.login(phone);
        // Stores the token the way a login would, with no screen involved.
        ResponseUtils.setUserToken(token);
        return token;
    }

    /**
     * A timestamp offsetMs from now in the pattern the expiry dates use; for example, minus
     * 3,600,000 gives one hour ago.
     */
    private static String date(long offsetMs) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + offsetMs));
    }

    /**
     * Checks the latest dialog's message, presses its positive button, and runs the main looper so
     * the click's work is done.
     */
    private static void confirm(String message) {
        AlertDialog dialog = latestDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean serverKnows(String token) {
        ReqUser user = new ReqUser();
        user.setAppId("wordpad");
        user.setToken(token);
        // Calls the user-info endpoint directly and synchronously; the token is known only if the
        // reply is a success.
        try (Response r = BaseRequest.newCall("/user/info", user).execute()) {
            return ResponseUtils.isSuccess(ResponseBaseUtils.getRealResponse(r.body().string()));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void createNowWhileLoggedOutSignsInAndShowsTheTrialCount() {
        // Sets app.pay.switch to "0", the value the pay-gate tests also set, before the main
        // screen reads it.
        SPUtils.getInstance().put("app.pay.switch", "0");
        MainActivity main = startMain();
        main.findViewById(R.id.create_now).performClick();
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LoginBaseActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is started for a result, with request code 2457 and "resultKey" as the
        // extra that names the token's key.
        assertEquals(2457, login.getIntExtra("requestCode", 0));
        assertEquals("resultKey", login.getStringExtra("resultKey"));

        // Hands the signed-in result back to MainActivity, which then fetches the user in the
        // background.
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, signIn(login, "13800000001"));
        TextView cube = main.findViewById(R.id.tvCube);
        // A new account reports 3 trial uses once the user info arrives; until then the text
        // differs, so the check waits.
        waitFor(() -> "体验次数剩余：3".contentEquals(cube.getText()));
        assertTrue(ResponseUtils.isLogin());
        assertEquals("0", SPUtils.getInstance().getString("user_type"));
        assertEquals(View.VISIBLE, cube.getVisibility());
    }

    @Test
    public void myTabShowsTheUserStateAndOpensItsRows() {
        MainActivity main = startMain();
        ViewPager pager = main.findViewById(R.id.viewPager);
        TextView login = main.findViewById(R.id.my_login_state);
        TextView vip = main.findViewById(R.id.my_vip_state);
        // Page 2 is the "my" tab; with no token stored it shows the tap-to-login text.
        pager.setCurrentItem(2);
        assertEquals("点击登录", login.getText().toString());

        String token = logIn("13800000002");
        // logIn does not resume the fragment, so paging away and back sends the visibility hint
        // that refreshes the labels.
        pager.setCurrentItem(0);
        pager.setCurrentItem(2);
        assertEquals("已登录", login.getText().toString());
        assertEquals("普通用户", vip.getText().toString());

        // 30 days ahead: 30 × 86,400,000 ms.
        String end = date(30L * 86_400_000);
        server.makeVip(token, end);
        // Asks the app to fetch the user again so it picks up the VIP type and expiry the server
        // now holds.
        ResponseUtils.updateLogin();
        waitFor(ResponseUtils::isVipUser);
        pager.setCurrentItem(0);
        pager.setCurrentItem(2);
        assertEquals("VIP会员，有效期至：" + end, vip.getText().toString());

        // Rows and the activities they open are matched by index.
        int[] rows = {R.id.my_line_set, R.id.my_line_setup, R.id.my_line_about, R.id.my_line_recharge, R.id.my_line_record};
        Class<?>[] opens = {SetActivity.class, SetupActivity.class, AboutUsActivity.class, RechargeActivity.class, RecordActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            assertEquals(opens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void rechargeListsTheProductsAndAnUnpaidOrderLeavesNoVip() {
        logIn("13800000003");
        RechargeActivity recharge = launch(of(RechargeActivity.class));
        RecyclerView list = recharge.findViewById(R.id.recharge_list);
        // The server offers two products; the list fills once that answer arrives.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertSelected(list, 0);
        row(list, 1).findViewById(R.id.rechage_item_container).performClick();
        assertSelected(list, 1);

        // Paying without completing the payment shows a toast starting with the not-paid text and
        // grants no VIP.
        recharge.findViewById(R.id.recharge_pay).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("未支付"));
        assertFalse(ResponseUtils.isVipUser());
    }

    /**
     * Only the selected row's title has the highlight colour, checked on both rows.
     */
    private static void assertSelected(RecyclerView list, int selected) {
        int one = list.getContext().getColor(R.color.color_rechage_text_one);
        for (int i = 0; i < 2; i++) {
            TextView title = row(list, i).findViewById(R.id.rechage_item_title);
            assertEquals(i == selected, title.getCurrentTextColor() == one);
        }
    }

    @Test
    public void loggingOutAndRemovingTheAccount() {
        String token = logIn("13800000004");
        SetActivity set = launch(of(SetActivity.class));
        // Logout from SetActivity asks for confirmation, clears the login and closes the screen.
        set.findViewById(R.id.login_out_container).performClick();
        confirm("您确定要退出吗？");
        assertFalse(ResponseUtils.isLogin());
        assertTrue(set.isFinishing());

        // The same token is stored again so the account can then be removed through SetActivity.
        ResponseUtils.setUserToken(token);
        set = launch(of(SetActivity.class));
        View remove = set.findViewById(R.id.remove_container);
        assertEquals(View.VISIBLE, remove.getVisibility());
        remove.performClick();
        confirm("您确定要注销吗？");
        waitFor(() -> !ResponseUtils.isLogin());
        // After removal the server no longer resolves the token, and both the remove and logout
        // rows are hidden.
        assertFalse(serverKnows(token));
        assertEquals(View.GONE, remove.getVisibility());
        assertEquals(View.GONE, set.findViewById(R.id.login_out_container).getVisibility());

        ResponseUtils.setUserToken(token);
        // SetupActivity offers the same logout, then hides both its logout and logoff rows.
        SetupActivity setup = launch(of(SetupActivity.class));
        View loginOut = setup.findViewById(R.id.my_line_loginout);
        loginOut.performClick();
        confirm("您确定要退出吗？");
        assertFalse(ResponseUtils.isLogin());
        assertEquals(View.GONE, loginOut.getVisibility());
        assertEquals(View.GONE, setup.findViewById(R.id.my_line_logoff).getVisibility());

        // A second account is removed through SetupActivity's logoff row.
        String other = logIn("13800000005");
        setup = launch(of(SetupActivity.class));
        setup.findViewById(R.id.my_line_logoff).performClick();
        confirm("您确定要注销吗？");
        waitFor(() -> !ResponseUtils.isLogin());
        assertFalse(serverKnows(other));

        // A removal the server never confirms keeps the user signed in.
        logIn("13800000006");
        // With the server stopped the removal request fails, so the failure toast appears and the
        // token stays.
        server.stop();
        set = launch(of(SetActivity.class));
        set.findViewById(R.id.remove_container).performClick();
        confirm("您确定要注销吗？");
        waitFor(() -> "注销失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ResponseUtils.isLogin());
    }

    @Test
    public void vipNeedsTheVipTypeAndAnExpiryStillAhead() {
        ResponseUtils.setUserType("1");
        ResponseUtils.setExpiresDate(date(-3_600_000));
        assertFalse(ResponseUtils.isVipUser());
        ResponseUtils.setExpiresDate(date(3_600_000));
        assertTrue(ResponseUtils.isVipUser());
        ResponseUtils.setUserType("0");
        assertFalse(ResponseUtils.isVipUser());
    }

    @Test
    public void aFailedUserInfoCallAfterLoginLogsOut() {
        MainActivity main = startMain();
        main.findViewById(R.id.create_now).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        // The server stops before the result arrives, so the user-info call made after login
        // fails.
        server.stop();
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("resultKey", "token-1"));
        // The trial count shows 0 at once, before any answer; the failed call then clears the
        // login.
        assertEquals("体验次数剩余：0", ((TextView) main.findViewById(R.id.tvCube)).getText().toString());
        waitFor(() -> !ResponseUtils.isLogin());
    }
}
