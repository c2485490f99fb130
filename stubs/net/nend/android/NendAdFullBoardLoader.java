/*
 * Stand-in for Nend's full board loader (net.nend.android): loads a board from the spot id and api key without
 * network and answers on the main looper (an empty key or a spot id below 1 fails).
 */
package net.nend.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NendAdFullBoardLoader {
    public enum FullBoardAdError { INVALID_AD_SPACES }

    public interface Callback {
        void onSuccess(NendAdFullBoard ad);

        void onFailure(FullBoardAdError error);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int spotId;
    private final String apiKey;

    public NendAdFullBoardLoader(Context context, int spotId, String apiKey) {
        this.spotId = spotId;
        this.apiKey = apiKey;
    }

    public void loadAd(Callback callback) {
        handler.post(() -> {
            if (NendAdVideo.isValid(spotId, apiKey)) {
                callback.onSuccess(new NendAdFullBoard());
            } else {
                callback.onFailure(FullBoardAdError.INVALID_AD_SPACES);
            }
        });
    }
}
