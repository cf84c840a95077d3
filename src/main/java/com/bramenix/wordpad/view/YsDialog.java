/*
 * Shows the consent dialog only when ResponseUtils reports no agreement; agreeing stores the flag
 * and then calls success, while declining calls error and stores nothing, so the dialog returns on
 * the next start.
 */
package com.bramenix.wordpad.view;

import android.app.Activity;
import android.app.AlertDialog;

import com.blankj.utilcode.util.SPUtils;
import com.bramenix.wordpad.bean.ResponseUtils;

/**
 * The user agreement and privacy consent dialog. Agreeing is remembered, so a later start goes on
 * at once.
 */
public class YsDialog {

    /**
     * Callback for the consent result; success also runs at once when consent was given earlier.
     */
    public interface YsDialogListener {
        void success();

        void error();
    }

    public static void showYsDialog(Activity activity, YsDialogListener listener) {
        // Once agreed, no dialog is built and success is called at once.
        if (ResponseUtils.isAgreement()) {
            listener.success();
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("用户协议与隐私政策")
                .setMessage("欢迎使用！在使用前，请阅读并同意《用户协议》和《隐私政策》。我们会在您同意后，才获取设备信息并连接服务。")
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> {
                    // The flag is saved before success runs, so code started by success already
                    // sees consent.
                    SPUtils.getInstance().put(ResponseUtils.KEY_AGREEMENT, true);
                    listener.success();
                })
                .setNegativeButton("不同意", (dialog, which) -> listener.error())
                .show();
    }
}
