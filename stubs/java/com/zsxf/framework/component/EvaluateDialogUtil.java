// Stand-in for the maker's framework: EvaluateDialogUtil, written from its callers. Asks the user
// to rate the app in the app market.
package com.zsxf.framework.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class EvaluateDialogUtil {

    /** Told after "去评分" was chosen (whether or not a market app could be opened). */
    public interface EvaluateListener {
        void onEvaluate();
    }

    /** Shows the "给个好评吧" dialog; listener may be null. */
    public static void showEvaluateDialog(final Activity activity, final EvaluateListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("给个好评吧")
                .setMessage("如果喜欢这个应用，请到应用市场给我们一个好评吧！")
                .setPositiveButton("去评分", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + activity.getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        if (listener != null) {
                            listener.onEvaluate();
                        }
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
