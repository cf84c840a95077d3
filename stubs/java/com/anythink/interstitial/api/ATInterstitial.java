package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

/** Stand-in for the TopOn interstitial ad (an ad service, not rebuilt): it never has an ad. */
public class ATInterstitial {

    public ATInterstitial(Context context, String placementId) {
    }

    public void load() {
    }

    public boolean isAdReady() {
        return false;
    }

    public void show(Activity activity) {
    }
}
