/*
 * Stand-in for the StartApp ad SDK's entry point, which no registry here serves. It shows no ad:
 * it only logs what the app hands it, under the tag "StartApp".
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppSDK {

    /**
     * The context goes unused here, while the real init needs it to start the SDK.
     */
    public static void init(Context context, String appId, boolean returnAds) {
        Log.i(StartAppAd.TAG, "init appId=" + appId + " returnAds=" + returnAds);
    }

    public static void setUserConsent(Context context, String consentType, long timestamp, boolean enabled) {
        Log.i(StartAppAd.TAG, "setUserConsent " + consentType + "=" + enabled + " at " + timestamp);
    }
}
