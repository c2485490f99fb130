/*
 * Stand-in for Nend's interstitial (net.nend.android). loadAd loads from the api key and spot id without
 * network (an empty key or a spot id below 1 loads nothing); showAd opens the loaded ad as a blank dialog.
 */
package net.nend.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class NendAdInterstitial {
    public enum NendAdInterstitialShowResult {
        AD_SHOW_SUCCESS, AD_LOAD_INCOMPLETE
    }

    private static int loadedSpotId;

    public static void loadAd(Context context, String apiKey, int spotId) {
        if (apiKey != null && !apiKey.isEmpty() && spotId > 0) {
            loadedSpotId = spotId;
        }
    }

    public static NendAdInterstitialShowResult showAd(Activity activity) {
        if (loadedSpotId == 0) {
            return NendAdInterstitialShowResult.AD_LOAD_INCOMPLETE;
        }
        new Dialog(activity).show();
        return NendAdInterstitialShowResult.AD_SHOW_SUCCESS;
    }
}
