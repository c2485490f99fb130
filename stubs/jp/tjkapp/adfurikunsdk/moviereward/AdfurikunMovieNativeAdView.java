/*
 * Stand-in for Adfurikun's native video view (jp.tjkapp.adfurikunsdk): a blank view of the given size that
 * loads from its app id without network and tells its listener on the main looper (an empty id fails with
 * API_REQUEST_FAILURE, as a refused API request would).
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AdfurikunMovieNativeAdView extends FrameLayout {
    public enum LayoutPattern { LAYOUT_PATTERN_1 }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String appId;
    private AdfurikunMovieNativeAdViewListener listener;

    public AdfurikunMovieNativeAdView(Context context, int width, int height) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }

    public void init(Activity activity, String appId, LayoutPattern pattern, AdfurikunMovieNativeAdViewListener listener) {
        this.appId = appId;
        this.listener = listener;
    }

    public void load() {
        handler.post(() -> {
            if (appId == null || appId.isEmpty()) {
                listener.onNativeMovieAdViewLoadError(
                        new AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.API_REQUEST_FAILURE), appId);
            } else {
                listener.onNativeMovieAdViewLoadFinish(appId);
            }
        });
    }

    /** The blank view has no movie to play. */
    public void showVideo() {
    }

    public void hideVideo() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void remove() {
        handler.removeCallbacksAndMessages(null);
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
