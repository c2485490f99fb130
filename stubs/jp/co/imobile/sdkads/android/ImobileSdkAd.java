/*
 * Stand-in for the i-mobile SDK (jp.co.imobile.sdkads.android). A registered full screen spot loads without
 * network once started and tells its listener on the main looper (an empty publisher, media or spot id fails);
 * showAd opens it as a blank dialog, and dismissing the dialog closes it.
 */
package jp.co.imobile.sdkads.android;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class ImobileSdkAd {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Map<String, Spot> spots = new HashMap<>();

    private static class Spot {
        final boolean valid;
        ImobileSdkAdListener listener;
        boolean ready;
        boolean stopped;

        Spot(boolean valid) {
            this.valid = valid;
        }
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static void registerSpotFullScreen(Activity activity, String publisherId, String mediaId, String spotId) {
        spots.put(spotId, new Spot(!isEmpty(publisherId) && !isEmpty(mediaId) && !isEmpty(spotId)));
    }

    public static void setImobileSdkAdListener(String spotId, ImobileSdkAdListener listener) {
        spots.get(spotId).listener = listener;
    }

    public static void start(final String spotId) {
        final Spot spot = spots.get(spotId);
        spot.stopped = false;
        handler.post(() -> {
            if (spot.stopped || spot.ready) {
                return;
            }
            if (spot.valid) {
                spot.ready = true;
                spot.listener.onAdReadyCompleted();
            } else {
                spot.listener.onFailed("PARAM");
            }
        });
    }

    public static boolean isShowAd(String spotId) {
        Spot spot = spots.get(spotId);
        return spot != null && spot.ready;
    }

    public static void showAd(Activity activity, final String spotId) {
        final Spot spot = spots.get(spotId);
        if (spot == null || !spot.ready) {
            return;
        }
        spot.ready = false;
        Dialog dialog = new Dialog(activity);
        dialog.setOnDismissListener(d -> {
            spot.listener.onAdCloseCompleted();
            start(spotId);
        });
        dialog.show();
        spot.listener.onAdShowCompleted();
    }

    public static void stopAll() {
        for (Spot spot : spots.values()) {
            spot.stopped = true;
        }
    }

    public static void startAll() {
        for (String spotId : spots.keySet()) {
            start(spotId);
        }
    }

    public static void activityDestory() {
        spots.clear();
        handler.removeCallbacksAndMessages(null);
    }
}
