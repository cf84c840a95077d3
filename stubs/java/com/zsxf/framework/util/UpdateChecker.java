// Stand-in for the maker's framework: UpdateChecker, written from its callers. Asks the server
// (RequestVersion, POST /version/get) for the newest version of reqVersion's packageName and, when
// it is newer than reqVersion's appCode, offers it in a dialog.
package com.zsxf.framework.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqVersion;
import com.zsxf.framework.request.RequestVersion;

import okhttp3.Call;

public class UpdateChecker {
    private final Context context;
    private final ReqVersion reqVersion;
    private final boolean manual;

    private UpdateChecker(Context context, ReqVersion reqVersion, boolean manual) {
        this.context = context;
        this.reqVersion = reqVersion;
        this.manual = manual;
    }

    /** A checker that stays silent when there is no update or the check fails. */
    public static UpdateChecker getInstance(Context context, ReqVersion reqVersion) {
        return new UpdateChecker(context, reqVersion, false);
    }

    /** manual: also tell the user (Toast) when there is no update or the check fails. */
    public static UpdateChecker getInstance(Context context, ReqVersion reqVersion, boolean manual) {
        return new UpdateChecker(context, reqVersion, manual);
    }

    public void checkForUpdates() {
        RequestVersion.getNewestVersion(reqVersion, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                toast("检查更新失败");
            }

            @Override
            public void onResponse(String response, int id) {
                String inner = ResponseBaseUtils.getRealResponse(response);
                VersionInfo info = null;
                if (ResponseBaseUtils.isSuccess(inner)) {
                    RespVersion resp = new Gson().fromJson(inner, RespVersion.class);
                    info = resp == null ? null : resp.data;
                }
                if (info == null || info.appCode == null) {
                    toast("检查更新失败");
                } else if (compareVersions(info.appCode, reqVersion.getAppCode()) > 0) {
                    showUpdateDialog(info);
                } else {
                    toast("当前已是最新版本");
                }
            }
        });
    }

    /** Compares dotted versions part by part as numbers ("1.0.10" > "1.0.9"); missing parts are 0. */
    private static int compareVersions(String a, String b) {
        String[] pa = a == null ? new String[0] : a.trim().split("\\.");
        String[] pb = b == null ? new String[0] : b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long x = i < pa.length ? number(pa[i]) : 0;
            long y = i < pb.length ? number(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static long number(String part) {
        String digits = part.replaceAll("[^0-9].*$", "");
        try {
            return digits.isEmpty() ? 0 : Long.parseLong(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void showUpdateDialog(final VersionInfo info) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        String notes = info.content == null ? "" : info.content;
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage("版本：" + info.appCode + "\n" + notes)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openDownload(info.downloadUrl);
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    private void openDownload(String url) {
        if (url == null || url.trim().isEmpty()) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void toast(String text) {
        if (manual) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    private static class RespVersion {
        VersionInfo data;
    }

    private static class VersionInfo {
        String appCode;
        String content;
        String downloadUrl;
    }
}
