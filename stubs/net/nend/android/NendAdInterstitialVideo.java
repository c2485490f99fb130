/*
 * Stand-in for Nend's interstitial video (net.nend.android): a video ad that, when its own spot can't load,
 * loads its fallback full board's spot instead.
 */
package net.nend.android;

import android.content.Context;

public class NendAdInterstitialVideo extends NendAdVideo {
    private int fallbackSpotId;
    private String fallbackApiKey;

    public NendAdInterstitialVideo(Context context, int spotId, String apiKey) {
        super(context, spotId, apiKey);
    }

    public void setAdListener(NendAdVideoListener listener) {
        this.listener = listener;
    }

    public void addFallbackFullboard(int spotId, String apiKey) {
        fallbackSpotId = spotId;
        fallbackApiKey = apiKey;
    }

    @Override
    boolean canLoad() {
        return super.canLoad() || isValid(fallbackSpotId, fallbackApiKey);
    }
}
