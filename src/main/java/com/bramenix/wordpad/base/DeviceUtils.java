/*
 * Sends one device-registration request with the app id, a channel number, a fixed app code, a
 * device number, and the build's brand and model; the reply and any error are only logged.
 */
package com.bramenix.wordpad.base;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqDevice;
import com.zsxf.framework.request.RequestDevice;

import okhttp3.Call;

/**
 * Registers this device with the server.
 */
public class DeviceUtils {
    private static final String TAG = "DeviceUtils";

    public static void addDevice(Activity activity) {
        ReqDevice reqDevice = new ReqDevice();
        reqDevice.setAppId("wordpad");
        // A fixed default channel is sent when no channel has been stored under app_channel_no.
        reqDevice.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "Umeng"));
        reqDevice.setAppCode("1.0.4");
        // The stored app_coid, when non-empty, replaces the device UUID, as in the ad requests.
        String coid = SPUtils.getInstance().getString("app_coid");
        // getInstance creates and stores the UUID on its first call if it does not exist yet.
        reqDevice.setDeviceNo(!StringUtils.isEmpty(coid) ? coid : String.valueOf(DeviceUuidFactory.getInstance(activity).getDeviceUuid()));
        reqDevice.setBrand(Build.BRAND);
        reqDevice.setModel(Build.MODEL);
        RequestDevice.addDevice(reqDevice, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(TAG, "ERROR:" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d(TAG, "返回:" + response);
            }
        });
    }
}
