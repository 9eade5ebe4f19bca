/*
 * Stand-in for the StartApp ad SDK's interstitial settings, which no registry here serves.
 */
package com.startapp.android.publish.adsCommon;

public class AutoInterstitialPreferences {

    private int secondsBetweenAds;

    public AutoInterstitialPreferences setSecondsBetweenAds(int seconds) {
        secondsBetweenAds = seconds;
        return this;
    }

    int getSecondsBetweenAds() {
        return secondsBetweenAds;
    }
}
