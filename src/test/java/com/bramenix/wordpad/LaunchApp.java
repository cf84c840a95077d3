/*
 * Starts the app from its launcher activity, against a StubServer on a fixed or given port, and
 * prints the visible texts of each screen and any showing dialog. It taps the consent dialog's
 * agree button, waits for the next activity to be started, launches it, and prints it once its own
 * dialog replaces the consent one. The server is stopped in a finally block whatever happens.
 */
package com.bramenix.wordpad;

import static com.bramenix.wordpad.AppTestSupport.launch;
import static com.bramenix.wordpad.AppTestSupport.latestDialog;
import static com.bramenix.wordpad.AppTestSupport.waitFor;
import static com.bramenix.wordpad.AppTestSupport.waitForNextStart;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

/**
 * Starts the app as Android's launcher does, against the stand-in server, and prints what each
 * screen shows: README's start command (mvn -B test -Dtest=LaunchApp). Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch_app() throws Exception {
        // Uses the system property port when given, else 18080, so the printed address stays the
        // same between runs.
        StubServer server = StubServer.start(Integer.getInteger("port", 18080));
        System.setProperty("wordpad.server", server.url());
        System.out.println("stand-in server: " + server.url());
        try {
            // Finds the launcher activity through the package manager, as a launcher would; the
            // first match is used.
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
            main.setClassName(launchers.get(0).activityInfo.packageName, launchers.get(0).activityInfo.name);
            Activity start = launch(main);
            // The first screen shows the consent dialog, which is printed along with it.
            print(start);
            AlertDialog consent = latestDialog();
            System.out.println("  [user taps: " + consent.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "]");
            consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The agree tap starts the next activity only after its own steps run, so the main
            // looper is advanced until the start appears.
            Activity mainActivity = launch(waitForNextStart(start));
            // Waits until a dialog other than the consent one is the latest, so the main screen's
            // dialog is printed.
            waitFor(() -> latestDialog() != consent);
            print(mainActivity);
        } finally {
            server.stop();
        }
    }

    /**
     * Prints the text tree of the window, then the latest dialog only if it is still showing, with
     * each button that exists.
     */
    private static void print(Activity activity) {
        System.out.println("== screen: " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView(), "  ");
        AlertDialog dialog = latestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog: " + shadowOf(dialog).getTitle());
            System.out.println("  " + shadowOf(dialog).getMessage());
            for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
                if (dialog.getButton(which) != null) {
                    System.out.println("  [" + dialog.getButton(which).getText() + "]");
                }
            }
        }
    }

    private static void printTexts(View view, String indent) {
        // A view that is not VISIBLE is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; the rest print in depth-first child order, all at one indent.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
