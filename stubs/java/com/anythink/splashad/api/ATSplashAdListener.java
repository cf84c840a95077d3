package com.anythink.splashad.api;

/** Stand-in for the TopOn splash ad callback. */
public interface ATSplashAdListener {
    void onAdLoaded();

    void onAdLoadTimeout();

    void onNoAdError(String adError);

    void onAdDismiss();
}
