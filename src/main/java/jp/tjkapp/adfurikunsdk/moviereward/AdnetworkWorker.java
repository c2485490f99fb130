/*
 * Base for one ad network's movie worker. init stores the activity, options and mediater and only
 * then calls the subclass's initWorker, so initWorker can read them. Subclasses report playback
 * through the notify methods and finishPlaying, which forward to that mediater, so init must run
 * before any of them. The abstract members cover the network's lifecycle, loading, playing and
 * identity.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * 各アドネットワーク用クラスの基底クラス: one ad network's worker, set up from its options and reporting to
 * its mediater.
 */
abstract class AdnetworkWorker {
    protected final Logger log = new Logger();
    protected Activity activity;
    protected Bundle options;
    private MovieMediater mediater;

    static final class Logger {
        void detail(String tag, String message) {
            Log.v(tag, message);
        }

        void debug(String tag, String message) {
            Log.d(tag, message);
        }

        void debug_w(String tag, String message) {
            Log.w(tag, message);
        }
    }

    void init(Activity activity, Bundle options, MovieMediater mediater) {
        this.activity = activity;
        this.options = options;
        this.mediater = mediater;
        initWorker();
    }

    protected void notifyStart(MovieData data) {
        // Each notify method passes the data on unchanged to the listener behind the mediater.
        mediater.notifyStart(data);
    }

    protected void notifyFinish(MovieData data) {
        mediater.notifyFinish(data);
    }

    protected void notifyFailed(MovieData data) {
        mediater.notifyFailed(data);
    }

    protected void notifyClose(MovieData data) {
        mediater.notifyClose(data);
    }

    protected void finishPlaying(AdnetworkWorker worker, MovieData data) {
        // Through MovieMediater, ending a playback makes the given worker preload its next ad.
        mediater.finishPlaying(worker, data);
    }

    protected void handleStart() {
        // Logs under the adfurikun tag, prefixed with the subclass's network key.
        log.debug("adfurikun", getAdnetworkKey() + " : start playing");
    }

    protected void handleComplete() {
        log.debug("adfurikun", getAdnetworkKey() + " : complete playing");
    }

    public abstract void resume(Activity activity);

    public abstract void pause();

    public abstract void preload();

    public abstract boolean isPrepared();

    public abstract void play(MovieMediater callback);

    public abstract void destroy();

    public abstract boolean isEnable();

    public abstract boolean isProvideTestMode();

    public abstract void initWorker();

    public abstract String getAdnetworkKey();

    public abstract MovieData getMovieData();
}
