package com.bramenix.wordpad;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.bramenix.wordpad.activity.MainActivity;
import com.bramenix.wordpad.bean.ResponseUtils;

import com.zsxf.framework.ui.LoginBaseActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Helpers of the Robolectric tests: the stand-in server and waiting for its answers, which reach
 * the main looper from OkHttp's threads.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * Starts the stand-in server on a free port and points the app at it. Also empties the app's
     * SPUtils store, whose cached instance outlives Robolectric's per-test reset.
     */
    public static StubServer startServer() throws java.io.IOException {
        SPUtils.getInstance().clear(true);
        StubServer server = StubServer.start(0);
        System.setProperty("wordpad.server", server.url());
        return server;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper, its clock going on, until activity starts another; that one's intent. */
    public static Intent waitForNextStart(Activity activity) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The laid-out row of position in list, once the list has that many rows. */
    public static View row(RecyclerView list, int position) {
        waitFor(() -> list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Logs phone in through the sign-in stand-in, as the app does; the token it returns. */
    public static String login(String phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginBaseActivity.class).putExtra("resultKey", "resultKey");
        LoginBaseActivity login = Robolectric.buildActivity(LoginBaseActivity.class, intent).setup().get();
        login.getPhoneEdit().setText(phone);
        login.getLoginButton().performClick();
        waitFor(login::isFinishing);
        return shadowOf(login).getResultIntent().getStringExtra("resultKey");
    }

    /** Starts the activity that intent names, as Android would, and brings it to the screen. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity that activity started, launched in turn. */
    public static <T extends Activity> T launchNext(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue("no activity started", next != null);
        return launch(next);
    }

    /** Opens MainActivity as a start after the user has agreed does. */
    public static MainActivity startMain() {
        SPUtils.getInstance().put(ResponseUtils.KEY_AGREEMENT, true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }
}
