/*
 * Stand-in for AdMob's banner view (Google Mobile Ads SDK). It loads from its ad unit id without network:
 * a load with an id answers onAdLoaded on the main looper, one without fails after AdRequest.FAILURE_DELAY_MS.
 * The banner itself is a blank view of its ad size.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdSize adSize;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            handler.postDelayed(() -> listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST), AdRequest.FAILURE_DELAY_MS);
        } else {
            handler.post(() -> listener.onAdLoaded());
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
    }
}
