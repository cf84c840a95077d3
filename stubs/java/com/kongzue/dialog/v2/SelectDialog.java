/*
 * Shown as a plain AlertDialog, so DialogSettings style, theme and blur change nothing, unlike the
 * kongzue library.
 */
package com.kongzue.dialog.v2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the kongzue SelectDialog (not served on Maven Central): a two-button confirm dialog
 * on Android's own AlertDialog.
 */
public class SelectDialog {
    private final AlertDialog alertDialog;

    private SelectDialog(AlertDialog alertDialog) {
        this.alertDialog = alertDialog;
    }

    public static SelectDialog show(Context context, String title, String content,
                                    String okText, DialogInterface.OnClickListener onOkListener,
                                    String cancelText, DialogInterface.OnClickListener onCancelListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(okText, onOkListener)
                .setNegativeButton(cancelText, onCancelListener)
                .show();
        return new SelectDialog(dialog);
    }

    public SelectDialog setCanCancel(boolean canCancel) {
        alertDialog.setCancelable(canCancel);
        return this;
    }
}
