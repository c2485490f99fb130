/* Stand-in for Nend's rewarded video (net.nend.android): a video ad that rewards once it has played. */
package net.nend.android;

import android.content.Context;

public class NendAdRewardedVideo extends NendAdVideo {
    public NendAdRewardedVideo(Context context, int spotId, String apiKey) {
        super(context, spotId, apiKey);
    }

    public void setAdListener(NendAdRewardedListener listener) {
        this.listener = listener;
    }

    @Override
    void onPlayed() {
        ((NendAdRewardedListener) listener).onRewarded(this, new NendAdRewardItem(String.valueOf(spotId), 1));
    }
}
