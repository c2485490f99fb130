/*
 * Drives the Nend interstitial video SDK as an ad network worker. initWorker must run first: it
 * reads api_key and adspot_id from options and creates the video object. Until that object exists,
 * preload, play and destroy have no effect and isPrepared returns false. preload loads an ad if
 * none is loaded, and play shows it only when isPrepared holds. The lazily built SDK listener
 * forwards start, completion, close and failure to the base class notify and finishing methods.
 * The isPlaying flag it maintains blocks a second play and duplicate start reports while a video
 * runs.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;

import net.nend.android.NendAdInterstitialVideo;
import net.nend.android.NendAdVideo;
import net.nend.android.NendAdVideoListener;

/**
 * Nend動画アドネットワーク用クラス
 * 
 */
class MovieInter_6009 extends AdnetworkWorker {

    /**
     * The network key, reused as the log prefix and in MOVIE_DATA.
     */
    public static final String ADNETWORK_KEY = "6009";
    public static final String ADNETWORK_NAME = "Nend";
    public static final String LISTENER_LOG = ADNETWORK_KEY + ": NendAdVideoListener.";

    private String apiKey;
    private String adSpotId;
    /**
     * True from the first onStarted until onClosed or onFailedToPlay; initWorker resets it.
     */
    private boolean isPlaying;

    /**
     * Static, so every instance of this worker reports with the same data object.
     */
    private static final MovieInterData MOVIE_DATA = new MovieInterData(ADNETWORK_KEY, ADNETWORK_NAME);
    private NendAdInterstitialVideo interstitialVideo;
    private NendAdVideoListener adListener;
    /**
     * Created once per worker and then reused, so repeated initWorker calls attach the same
     * listener.
     */
    private NendAdVideoListener getAdListener() {
        if (adListener == null) {
            adListener = new NendAdVideoListener() {

                @Override
                public void onLoaded(NendAdVideo ad) {
                    log.detail("adfurikun", LISTENER_LOG + "onLoaded");
                }

                @Override
                public void onFailedToLoad(NendAdVideo ad, int reason) {
                    log.detail("adfurikun", LISTENER_LOG + "onFailedToLoad");
                }

                @Override
                public void onFailedToPlay(NendAdVideo ad) {
                    log.detail("adfurikun", LISTENER_LOG + "onFailedToPlay");

                    // A failure reports notifyFailed before finishPlaying, then clears isPlaying
                    // so a loaded ad can be prepared again.
                    notifyFailed(MOVIE_DATA);
                    finishPlaying(MovieInter_6009.this, MOVIE_DATA);
                    isPlaying = false;

                }

                @Override
                public void onShown(NendAdVideo ad) {
                    log.detail("adfurikun", LISTENER_LOG + "onShown");
                }

                @Override
                public void onClosed(NendAdVideo ad) {
                    log.detail("adfurikun", LISTENER_LOG + "onClosed");

                    // A close ends playback the same way as a failure but reports notifyClose
                    // first.
                    notifyClose(MOVIE_DATA);
                    finishPlaying(MovieInter_6009.this, MOVIE_DATA);
                    isPlaying = false;
                }

                @Override
                public void onStarted(NendAdVideo ad) {
                    // Only the first start of a playback is reported
                    if (!isPlaying) {
                        log.detail("adfurikun", LISTENER_LOG + "onStarted");

                        notifyStart(MOVIE_DATA);
                        handleStart();
                    }
                    isPlaying = true;
                }

                @Override
                public void onStopped(NendAdVideo ad) {
                    log.detail("adfurikun", LISTENER_LOG + "onStopped");
                }

                @Override
                public void onCompleted(NendAdVideo ad) {
                    log.detail("adfurikun", LISTENER_LOG + "onCompleted");

                    // Completion leaves isPlaying set, so isPrepared stays false until onClosed
                    // arrives.
                    handleComplete();
                    notifyFinish(MOVIE_DATA);

                }

                @Override
                public void onAdClicked(NendAdVideo ad) {
                    log.detail("adfurikun", LISTENER_LOG + "onAdClicked");
                }

                @Override
                public void onInformationClicked(NendAdVideo ad) {
                    log.detail("adfurikun", LISTENER_LOG + "onInformationClicked");
                }
            };
        }
        return adListener;
    }

    @Override
    public void resume(Activity activity) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void preload() {
        // Without a video object this is a no-op; an ad that is already loaded is not reloaded.
        if (interstitialVideo != null) {
            if(!interstitialVideo.isLoaded()){
                interstitialVideo.loadAd();
            }
        }
    }

    @Override
    public boolean isPrepared() {
        boolean ret = false;
        // True needs all three: a video object, a loaded ad and no playback running.
        if (interstitialVideo != null) {
            if(interstitialVideo.isLoaded()){
                if(!isPlaying){
                    ret = true;
                }
            }
        }
        log.debug("adfurikun", ADNETWORK_KEY + " Interstital" + " : isPrepared " + ret);
        return ret;
    }

    @Override
    public void play(MovieMediater callback) {
        log.debug("adfurikun", ADNETWORK_KEY + " Interstital" + " : play");
        if (isPrepared()) {
            // Shown on the worker's activity; when not prepared, the call returns without any
            // notification.
            interstitialVideo.showAd(activity);
        }
    }

    @Override
    public void destroy() {

        if (interstitialVideo != null) {
            interstitialVideo.releaseAd();
        }
    }

    @Override
    public boolean isEnable() {
        boolean ret = false;
        try {
            // Class.forName throws rather than returning null, so ret ends true exactly when the
            // Nend class loads, and stays false through the empty catch.
            Class<?> c = Class.forName("net.nend.android.NendAdVideo");
            ret = (c!=null);
            if (!ret) {
                log.debug_w("adfurikun", ADNETWORK_KEY + ": sdk not found.");
            }
        } catch (ClassNotFoundException e) {
        }
        return ret;
    }

    @Override
    public boolean isProvideTestMode() {
        return false;
    }

    @Override
    public void initWorker() {
        log.debug("adfurikun", ADNETWORK_KEY + " : " + ADNETWORK_NAME + " Interstital" + " init");

        // Missing keys yield null.
        apiKey = options.getString("api_key", null);
        adSpotId = options.getString("adspot_id", null);

        // Cleared so a fresh setup starts with no playback marked as running.
        isPlaying = false;

        if (!Util.isEmptyString(apiKey, true)
                && !Util.isEmptyString(adSpotId, true)) {
            try {
                // adspot_id must parse as an int. A value such as "abc" makes parseInt throw, the
                // catch swallows it, and this construction is skipped.
                interstitialVideo = new NendAdInterstitialVideo(activity, Integer.parseInt(adSpotId), apiKey);
                interstitialVideo.setMediationName("adfurikun");
                interstitialVideo.setAdListener(getAdListener());
            } catch (Exception e) {
            }
        }

        // The null check is the only signal of failure; nothing is thrown to the caller.
        if (interstitialVideo == null) {
            log.debug("adfurikun", ADNETWORK_KEY + " Interstital" + " : init is failed. Apikey : " + apiKey + " SpotId : "
                    + adSpotId);
        }
    }

    @Override
    public String getAdnetworkKey() {
        return ADNETWORK_KEY;
    }

    @Override
    public MovieInterData getMovieData() {
        // Returns the shared static data, the same object passed to every notify call.
        return MOVIE_DATA;
    }
}
