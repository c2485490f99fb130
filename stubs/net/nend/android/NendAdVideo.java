/*
 * Stand-in for Nend's video ad (net.nend.android). loadAd loads from the spot id and api key without network
 * and tells the listener on the main looper (an empty key or a spot id below 1 fails); showAd plays the video
 * as a blank dialog, and dismissing the dialog completes and closes it.
 */
package net.nend.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class NendAdVideo {
    public static final int ERROR_INVALID_AD_SPACES = 340;

    private final Handler handler = new Handler(Looper.getMainLooper());
    protected final Context context;
    protected final int spotId;
    protected final String apiKey;
    protected NendAdVideoListener listener;
    private String mediationName;
    private boolean loaded;

    protected NendAdVideo(Context context, int spotId, String apiKey) {
        this.context = context;
        this.spotId = spotId;
        this.apiKey = apiKey;
    }

    static boolean isValid(int spotId, String apiKey) {
        return spotId > 0 && apiKey != null && !apiKey.isEmpty();
    }

    /** Whether the ad can load: a fallback may make up for an invalid spot. */
    boolean canLoad() {
        return isValid(spotId, apiKey);
    }

    public void setMediationName(String mediationName) {
        this.mediationName = mediationName;
    }

    public void loadAd() {
        handler.post(() -> {
            loaded = canLoad();
            if (listener != null && loaded) {
                listener.onLoaded(this);
            } else if (listener != null) {
                listener.onFailedToLoad(this, ERROR_INVALID_AD_SPACES);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void showAd(Activity activity) {
        if (!loaded) {
            if (listener != null) {
                listener.onFailedToPlay(this);
            }
            return;
        }
        loaded = false;
        Dialog dialog = new Dialog(activity);
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                listener.onCompleted(this);
                onPlayed();
                listener.onClosed(this);
            }
        });
        dialog.show();
        if (listener != null) {
            listener.onShown(this);
            listener.onStarted(this);
        }
    }

    /** Called when a video has been watched to the end, before it closes. */
    void onPlayed() {
    }

    public void releaseAd() {
        handler.removeCallbacksAndMessages(null);
        loaded = false;
        listener = null;
    }
}
