package com.anythink.core.api;

import android.content.Context;

/** Stand-in for the TopOn (anythink) ad SDK, an ad service that is not rebuilt: it loads no ad. */
public class ATSDK {
    public static void setPersonalizedAdStatus(int status) {
    }

    public static void init(Context context, String appId, String appKey) {
    }
}
