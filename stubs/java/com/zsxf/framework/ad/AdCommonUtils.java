// Stand-in for the maker's framework: AdCommonUtils, written from its callers. The ad service
// stand-in: it loads no ad and reports fail("no ad") once, on the main thread, so callers go on.
package com.zsxf.framework.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class AdCommonUtils {
    public static final String NO_AD = "no ad";

    public static void sendAdRequest(ReqAdParamBean param, Context context, Activity activity,
                                     ViewGroup container, AdCallBackListener listener) {
        sendAdRequest(param, context, activity, container, listener, true);
    }

    public static void sendAdRequest(ReqAdParamBean param, Context context, Activity activity,
                                     ViewGroup container, final AdCallBackListener listener, boolean show) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.fail(NO_AD);
            }
        });
    }
}
