/*
 * Stand-in for the StartApp ad SDK's ad calls, which no registry here serves. It shows no ad:
 * it only logs each call, under the tag "StartApp".
 */
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.startapp.android.publish.ads.splash.SplashConfig;

public class StartAppAd {

    static final String TAG = "StartApp";

    public static void onBackPressed(Context context) {
        Log.i(TAG, "onBackPressed " + context.getClass().getSimpleName());
    }

    public static void disableSplash() {
        Log.i(TAG, "disableSplash");
    }

    /**
     * The activity and saved state are ignored here, whereas the real SDK shows its splash screen
     * over that activity.
     */
    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
        Log.i(TAG, "showSplash theme=" + config.getTheme());
    }

    public static void setAutoInterstitialPreferences(AutoInterstitialPreferences preferences) {
        Log.i(TAG, "setAutoInterstitialPreferences secondsBetweenAds=" + preferences.getSecondsBetweenAds());
    }

    public static void enableAutoInterstitial() {
        Log.i(TAG, "enableAutoInterstitial");
    }

    public static void disableAutoInterstitial() {
        Log.i(TAG, "disableAutoInterstitial");
    }
}
