/*
 * Stand-in for the front of Adfurikun's movie ads (jp.tjkapp.adfurikunsdk), shared by AdfurikunMovieReward and
 * AdfurikunMovieInter. It prepares from its app id without network from its creation on (an empty id prepares
 * nothing) and tells its listener on the main looper; play() shows the movie as a blank dialog, and dismissing
 * the dialog finishes and closes it.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

abstract class AdfurikunMovie {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String appId;
    private final Activity activity;
    private boolean prepared;
    private boolean playing;

    AdfurikunMovie(String appId, Activity activity) {
        this.appId = appId;
        this.activity = activity;
        prepare();
    }

    abstract AdfurikunMovieListener listener();

    abstract MovieData movieData(String appId);

    private void prepare() {
        handler.post(() -> {
            if (!prepared && appId != null && !appId.isEmpty()) {
                prepared = true;
                if (listener() != null) {
                    listener().onPrepareSuccess();
                }
            }
        });
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        prepared = false;
    }

    public boolean isPrepared() {
        return prepared && !playing;
    }

    public void play() {
        final MovieData data = movieData(appId);
        if (!isPrepared()) {
            listener().onFailedPlaying(data);
            return;
        }
        playing = true;
        Dialog dialog = new Dialog(activity);
        dialog.setOnDismissListener(d -> {
            playing = false;
            prepared = false;
            listener().onFinishedPlaying(data);
            listener().onAdClose(data);
            prepare();
        });
        dialog.show();
        listener().onStartPlaying(data);
    }
}
