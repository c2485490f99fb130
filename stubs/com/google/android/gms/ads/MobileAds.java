/* Stand-in for AdMob's entry point (Google Mobile Ads SDK). */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    public static void initialize(Context context, String appId) {
        // Only logs the app id here; the Google Mobile Ads SDK initializes itself at this call.
        Log.d("MobileAds", "initialize " + appId);
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // Each call builds a new object here, while the Google Mobile Ads SDK hands back a
        // singleton.
        return new RewardedVideoAd(context);
    }
}
