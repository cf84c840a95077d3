package me.leefeng.promptlibrary;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

/**
 * Stand-in for the leefeng prompt library (not served on Maven Central): loading on Android's
 * ProgressDialog, success as a Toast.
 */
public class PromptDialog {
    private final Activity activity;
    private ProgressDialog loading;
    private long animDuration;

    public PromptDialog(Activity activity) {
        this.activity = activity;
    }

    public void setViewAnimDuration(long duration) {
        this.animDuration = duration;
    }

    public void showLoading(String text) {
        dismiss();
        loading = ProgressDialog.show(activity, null, text, true, true);
    }

    public void showSuccess(String text) {
        dismiss();
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    public void dismiss() {
        if (loading != null && loading.isShowing() && !activity.isFinishing()) {
            loading.dismiss();
        }
        loading = null;
    }
}
