/*
 * Drives the Adfurikun SDK's three ad kinds on the activity's UI thread: interstitial video slots
 * keyed by app ID, one rewarded video player, and one native video view placed over a given
 * layout. init must run once before anything else, since every public method does nothing, or
 * returns false, until it has stored the activity and created the slot list. The activity's
 * lifecycle events go through start, resume, pause, stop and destroy, which forward them to every
 * slot and to whichever SDK objects exist. Load calls build SDK objects asynchronously, show calls
 * check readiness and a play lock, and the SDK listeners report each outcome back through
 * CommonFunction's static callbacks.
 */
package com.galridex.gameengine;

import android.app.Activity;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieError;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieInter;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieInterListener;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieNativeAdView;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieNativeAdViewListener;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieReward;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieRewardListener;
import jp.tjkapp.adfurikunsdk.moviereward.MovieData;
import jp.tjkapp.adfurikunsdk.moviereward.MovieInterData;
import jp.tjkapp.adfurikunsdk.moviereward.MovieRewardData;

/**
 * Single process-wide instance, so all callers share its state through getInstance.
 */
public class AdfurikunAdManager {
    private static AdfurikunAdManager instance;
    /**
     * Gate checked by every public method; set once by init and never cleared, not even by
     * destroy.
     */
    private boolean initialized = false;

    /**
     * Supplied by the first init only; used for runOnUiThread and as the context of every SDK
     * object.
     */
    private Activity activity;
    /**
     * Latest rewarded player; each loadRewardVideo replaces it, and it stays null until the first
     * such load has run on the UI thread.
     */
    private AdfurikunMovieReward movieReward;
    private RelativeLayout bannerLayout;
    /**
     * Set by loadNativeVideo; the retry timer and show/hide read this field, so they act on
     * whichever view was loaded last.
     */
    private AdfurikunMovieNativeAdView nativeAdView;

    /**
     * Play lock for the rewarded video: cleared when play starts and set again on finish or
     * failure, so a second show during playback fails.
     */
    private boolean canShowVideo = true;
    /**
     * True from a successful showRewardVideo until the finish callback pays the reward and clears
     * it, so one play yields at most one onAdsVideoReward.
     */
    private boolean rewardPending = false;

    /**
     * Created in init as a CopyOnWriteArrayList, so adds made on the UI thread can't break loops
     * running on other threads; each loop sees a snapshot.
     */
    private List<InterstitialSlot> interstitials = null;

    private AdfurikunAdManager() { }

    /**
     * Lazily creates the singleton; synchronized so two threads can't each create one.
     */
    public static synchronized AdfurikunAdManager getInstance() {
        if(instance == null)
            instance = new AdfurikunAdManager();
        return instance;
    }

    /**
     * Only the first call has effect; later calls, even with another activity, are ignored.
     */
    public synchronized void init(Activity activity) {
        if(!initialized){
            this.activity = activity;
            interstitials = new CopyOnWriteArrayList<InterstitialSlot>();
            initialized = true;
        }
    }

    /**
     * Forwards the start event; the native view gets no start or stop, only resume and pause.
     */
    public void start() {
        if (initialized) {
            for (InterstitialSlot s : interstitials){
                s.start();
            }
            if (movieReward != null) {
                movieReward.onStart();
            }
        }
    }

    public void resume() {
        if (initialized) {
            for (InterstitialSlot s : interstitials){
                s.resume();
            }
            if (movieReward != null) {
                movieReward.onResume();
            }
            if (nativeAdView != null) {
                nativeAdView.onResume();
            }
        }
    }

    public void pause() {
        if (initialized) {
            for (InterstitialSlot s : interstitials){
                s.pause();
            }
            if (movieReward != null) {
                movieReward.onPause();
            }
            if (nativeAdView != null) {
                nativeAdView.onPause();
            }
        }
    }

    public void stop() {
        if (initialized) {
            for (InterstitialSlot s : interstitials){
                s.stop();
            }
            if (movieReward != null) {
                movieReward.onStop();
            }
        }
    }

    /**
     * Destroys and drops every slot, so interstitial calls find none until reloaded; the
     * movieReward and nativeAdView fields keep their references and initialized stays true.
     */
    public void destroy() {
        if (initialized) {
            for (InterstitialSlot s : interstitials){
                s.destroy();
            }
            interstitials.clear();
            if (movieReward != null) {
                movieReward.onDestroy();
            }
            if (nativeAdView != null) {
                nativeAdView.remove();
            }
        }
    }

    /**
     * Adds a new slot on the UI thread for each call; slots are never merged, so loading one app
     * ID twice leaves two slots and showInterstitial uses only the first.
     */
    public void loadInterstitial(final String appId, final boolean rewarded) {
        if (initialized) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InterstitialSlot slot = new InterstitialSlot(activity, appId, rewarded);
                    interstitials.add(slot);
                }
            });
        }
    }

    /**
     * An empty appId asks whether any slot is ready, otherwise whether any slot with that exact ID
     * is ready. Example: slots A (not ready) and B (ready) give true for "" and false for "A".
     * Slots whose loadInterstitial is still queued on the UI thread aren't counted yet.
     */
    public boolean isInterstitialReady(String appId) {
        boolean ready = false;
        if (initialized) {
            if (appId.isEmpty()){
                for (InterstitialSlot s : interstitials){
                    if (s.isReady()) {
                        ready = true;
                        break;
                    }
                }
            } else {
                for (InterstitialSlot s : interstitials){
                    if (s.getAppId().contentEquals(appId) && s.isReady()) {
                        ready = true;
                        break;
                    }
                }
            }
        }
        return ready;
    }

    /**
     * Plays, on the UI thread, through the first slot whose ID matches; with no match nothing
     * happens and no callback is sent. The rewarded flag replaces the slot's notify setting for
     * this and later plays.
     */
    public void showInterstitial(final String appId, final boolean rewarded) {
        if (initialized) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (InterstitialSlot s : interstitials){
                        if (s.getAppId().contentEquals(appId)) {
                            Log.d("AdsAdfurikun", "showInterstitial appId[" + appId + "]");
                            s.show(rewarded);
                            break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds a fresh player on the UI thread, replacing any earlier one, and routes its events to
     * CommonFunction.
     */
    public void loadRewardVideo(final String appId) {
        if (initialized) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // オブジェクトを生成する
                    movieReward = new AdfurikunMovieReward(appId, activity);
                    // 動画広告のイベントリスナーをセットする
                    AdfurikunMovieRewardListener listener = new AdfurikunMovieRewardListener() {
                        @Override
                        public void onStartPlaying(MovieData movieData) {
                            handleRewardStart((MovieRewardData) movieData);
                        }
                        @Override
                        public void onFinishedPlaying(MovieData movieData) {
                            handleRewardFinish((MovieRewardData) movieData);
                        }
                        @Override
                        public void onFailedPlaying(MovieData movieData) {
                            handleRewardFailure((MovieRewardData) movieData);
                        }
                        @Override
                        public void onPrepareSuccess() {
                            Log.d("AdsAdfurikun", "動画広告の準備が完了しました。");
                            // Tells the game a rewarded video can now be shown.
                            CommonFunction.onAdsVideoReady();
                        }
                        @Override
                        public void onAdClose(MovieData movieData) {
                            handleRewardClose((MovieRewardData) movieData);
                        }

                        public void handleRewardStart(MovieRewardData movieRewardData) {
                            Log.d("AdsAdfurikun", "動画広告の再生を開始しました。(" + movieRewardData.adnetworkKey + ":" + movieRewardData.adnetworkName + ")");
                            CommonFunction.onAdsVideoStarted();
                        }

                        // Unlocks showing again and pays the reward only while a show is pending,
                        // then clears it, so a repeated finish event pays nothing.
                        public void handleRewardFinish(MovieRewardData movieRewardData) {
                            Log.d("AdsAdfurikun", "動画広告の再生が完了しました。(" + movieRewardData.adnetworkKey + ":" + movieRewardData.adnetworkName + ")");
                            canShowVideo = true;
                            if (rewardPending) {
                                rewardPending = false;
                                CommonFunction.onAdsVideoReward();
                            }
                        }

                        // Unlocks showing and reports failure; no reward is paid and rewardPending
                        // is left as it is.
                        public void handleRewardFailure(MovieRewardData movieRewardData) {
                            Log.d("AdsAdfurikun", "動画広告の再生が中断しました。(" + movieRewardData.adnetworkKey + ":" + movieRewardData.adnetworkName + ")");
                            canShowVideo = true;
                            CommonFunction.onAdsVideoFailed();
                        }

                        public void handleRewardClose(MovieRewardData movieRewardData) {
                            Log.d("AdsAdfurikun", "動画広告を閉じました。(" + movieRewardData.adnetworkKey + ":" + movieRewardData.adnetworkName + ")");
                            CommonFunction.onAdsVideoClosed();
                        }
                    };
                    movieReward.setAdfurikunMovieRewardListener(listener);
                    // The new player gets start and resume at once, because start() and resume()
                    // only forward these events to a player that already exists when they run.
                    movieReward.onStart();
                    movieReward.onResume();
                }
            });
            // Runs on the calling thread and may run before the posted Runnable; it cancels any
            // reward still owed by an earlier show.
            rewardPending = false;
        }
    }

    /**
     * False until init and a completed loadRewardVideo; after that it is the player's own
     * isPrepared, ignoring the play lock.
     */
    public boolean isVideoReady() {
        boolean ready = false;
        if (initialized) {
            if (movieReward == null) {
                Log.d("AdsAdfurikun", "AdsAdfurikun show _video is null");
            } else {
                ready = movieReward.isPrepared();
            }
        }
        return ready;
    }

    /**
     * Once initialized, every path that doesn't start playback, a missing player included, calls
     * onAdsVideoFailed, so the game always hears back; play runs on the calling thread, not posted
     * to the UI thread.
     */
    public void showRewardVideo() {
        if (initialized) {
            if (movieReward == null) {
                Log.d("AdsAdfurikun", "show: _video is null");
                CommonFunction.onAdsVideoFailed();
            } else {
                Log.d("AdsAdfurikun", "show");
                if (movieReward.isPrepared() && canShowVideo) {
                    canShowVideo = false;
                    rewardPending = true;
                    movieReward.play();
                } else {
                    CommonFunction.onAdsVideoFailed();
                }
            }
        }
    }

    /**
     * Creates the native view, scaled and placed from coordinates given in a reference design
     * size, adds it hidden to the layout and starts loading; showNativeVideo reveals it later.
     */
    public void loadNativeVideo(RelativeLayout layout, final String appId, final float centerX, final float centerY, final float baseWidth, final float baseHeight, final float refWidth, final float refHeight, final float viewWidth, final float viewHeight) {
        if (initialized) {
            bannerLayout = layout;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdfurikunMovieNativeAdViewListener  listener = new AdfurikunMovieNativeAdViewListener() {
                        @Override
                        public void onNativeMovieAdViewLoadFinish(String adnetworkKey) {
                            Log.d("AdsAdfurikun", "onNativeMovieAdViewLoadFinish appId[" + adnetworkKey + "]");
                        }

                        @Override
                        public void onNativeMovieAdViewLoadError(AdfurikunMovieError error, String adnetworkKey) {
                            Log.d("AdsAdfurikun", "onNativeMovieAdViewLoadError " + error.errorType + " appId[" + adnetworkKey + "]");
                            // Only an API request failure schedules a retry; any other error type
                            // leaves the view unloaded.
                            if (error.errorType == AdfurikunMovieError.MovieErrorType.API_REQUEST_FAILURE) {
                                // Retry loading after 30 seconds when the API request failed
                                CountDownTimer timer = new CountDownTimer(30000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {}
                                    @Override
                                    public void onFinish() {
                                        nativeAdView.load();
                                    }
                                };
                                timer.start();
                            }
                        }
                    };

                    // Base size converted from dp to pixels through DimensionUtil; the int casts
                    // drop any fractional dp first.
                    float bannerWidth = DimensionUtil.dpToPx(activity, (int)baseWidth);
                    float bannerHeight = DimensionUtil.dpToPx(activity, (int)baseHeight);
                    Log.d("AdsAdfurikun", "bannerWidth " + bannerWidth + " bannerHeight " + bannerHeight + " fWidth " + baseWidth + " fHeight " + baseHeight);

                    float scale = 0;
                    /* Screens with height/width >= 1.5 scale by width, others by height */
                    if (viewHeight/viewWidth >= 1.5f){
                        // Example: a 1080x1920 view (ratio 1.78, so this width branch) with
                        // baseWidth 300, refWidth 640 and bannerWidth 900 px gives
                        // 2*300/640*1080/900 = 1.125.
                        scale = 2*baseWidth/refWidth*viewWidth / bannerWidth;
                    }else {
                        scale = 2*baseHeight/refHeight*viewHeight / bannerHeight;
                    }

                    // Truncated to whole pixels: in the example above 900*1.125 = 1012.5 gives
                    // 1012.
                    int scaledWidth = (int)(bannerWidth * scale);
                    int scaledHeight = (int)(bannerHeight * scale);
                    Log.d("AdsAdfurikun", "scaledWidth " + scaledWidth + " scaledHeight " + scaledHeight);

                    nativeAdView = new AdfurikunMovieNativeAdView(activity, scaledWidth, scaledHeight);
                    nativeAdView.init(activity, appId, AdfurikunMovieNativeAdView.LayoutPattern.LAYOUT_PATTERN_1, listener);

                    // Maps the reference centerX into view pixels and subtracts half the width to
                    // center the view there; e.g. centerX 320 of 640 in a 1080 view gives 540 -
                    // 506 = 34 (scaledWidth/2 is integer division).
                    nativeAdView.setX(centerX/refWidth*viewWidth-scaledWidth/2);
                    // Flips the axis: centerY counts up from the bottom while setY counts down
                    // from the top, so the view's center lands centerY/refHeight of the way up.
                    nativeAdView.setY(viewHeight-scaledHeight/2-centerY/refHeight*viewHeight);
                    // Starts hidden so it can load before showNativeVideo makes it visible.
                    nativeAdView.setVisibility(View.INVISIBLE);

                    bannerLayout.addView(nativeAdView);

                    nativeAdView.load();
                }
            });
        }
    }

    /**
     * Only logs when no native view exists; otherwise makes it visible and plays it on the UI
     * thread, without checking whether its load has finished.
     */
    public void showNativeVideo() {
        if (initialized) {
            if (nativeAdView == null) {
                Log.d("AdsAdfurikun", "show: _adfurikunVideoNativeView is null");
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        nativeAdView.setVisibility(View.VISIBLE);
                        nativeAdView.showVideo();
                    }
                });
            }
        }
    }

    /**
     * Hides and stops the video, then loads again so a later show has new content.
     */
    public void hideNativeVideo() {
        if (initialized) {
            if (nativeAdView == null) {
                Log.d("AdsAdfurikun", "hideNativeVideo: _adfurikunVideoNativeView is null");
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        nativeAdView.setVisibility(View.INVISIBLE);
                        nativeAdView.hideVideo();
                        nativeAdView.load();
                    }
                });
            }
        }
    }

    /**
     * One interstitial player per slot, acting as its own SDK listener. notifyListener decides
     * whether ready, reward and failure events reach the game, rewarded records that a notified
     * play really started, and canPlay locks playing from show until 10 seconds after close or
     * until a failure.
     */
    private class InterstitialSlot implements AdfurikunMovieInterListener {
        private Activity activity;
        private String appId;
        private AdfurikunMovieInter movieInter;
        private boolean notifyListener;
        private boolean canPlay;
        private boolean rewarded;

        InterstitialSlot(Activity activity, String appId, boolean rewarded) {
            this.activity = activity;
            this.appId = appId;
            // The constructor's rewarded argument only seeds notifyListener; the rewarded field
            // starts false and is set only by playback.
            this.notifyListener = rewarded;
            this.canPlay = true;

            movieInter = new AdfurikunMovieInter(this.appId, this.activity);
            movieInter.setAdfurikunMovieInterListener(this);
        }

        public void start() {
            if (movieInter != null ) {
                movieInter.onStart();
            }
        }

        public void resume() {
            if (movieInter != null ) {
                movieInter.onResume();
            }
        }

        public void pause() {
            if (movieInter != null ) {
                movieInter.onPause();
            }
        }

        public void stop() {
            if (movieInter != null ) {
                movieInter.onStop();
            }
        }

        /**
         * Nulls the player so later lifecycle calls skip it and show only logs.
         */
        public void destroy() {
            if (movieInter != null ) {
                movieInter.onDestroy();
                movieInter = null;
            }
        }

        public String getAppId() { return appId; }

        public boolean isReady() {
            return movieInter.isPrepared();
        }

        /**
         * Replaces notifyListener with this call's flag before any callback fires. A play that
         * can't start (not prepared, or still locked) goes straight to handleFailure with a
         * placeholder data object, so a notified slot still reports onAdsInterstitialFailed.
         */
        public void show(boolean rewarded) {
            if (movieInter == null) {
                Log.d("AdsAdfurikunInters", "show Error - AdfurikunMovieInter is null.");
            } else {
                notifyListener = rewarded;
                if (movieInter.isPrepared() && canPlay) {
                    canPlay = false;
                    movieInter.play();
                } else {
                    handleFailure(new MovieInterData("Unknown", "Play error."));
                }
            }
        }

        // 動画広告の再生が開始されました。
        @Override
        public void onStartPlaying(MovieData movieData) {
            handleStart((MovieInterData) movieData);
        }

        // 動画広告の再生が完了しました。
        @Override
        public void onFinishedPlaying(MovieData movieData) {
            handleFinish((MovieInterData) movieData);
        }

        // 動画広告を閉じました。
        @Override
        public void onAdClose(MovieData movieData) {
            handleClose((MovieInterData) movieData);
        }

        // 再生に失敗しました。
        @Override
        public void onFailedPlaying(MovieData movieData) {
            handleFailure((MovieInterData) movieData);
        }

        // 動画の準備が完了しました。
        @Override
        public void onPrepareSuccess() {
            Log.d("AdsAdfurikunInters", "AdsAdfurikunInterstitial onPrepareSuccess");
            // Readiness is reported only for slots set to notify.
            if (notifyListener) {
                CommonFunction.onAdsInterstitialReady();
            }
        }

        public void handleStart(MovieInterData movieInterData) {
            Log.d("AdsAdfurikunInters", "AdsAdfurikunInterstitial onStartPlaying name[" + movieInterData.adnetworkKey + "] key[" + movieInterData.adnetworkName + "]");
            // Marks that a notified play really started; handleClose pays the reward only then.
            if (notifyListener) { rewarded = true; }
            CommonFunction.onAdsInterstitialStarted();
        }

        public void handleFinish(MovieInterData movieInterData) {
            Log.d("AdsAdfurikunInters", "AdsAdfurikunInterstitial onFinishedPlaying name[" + movieInterData.adnetworkKey + "] key[" + movieInterData.adnetworkName + "]");
        }

        public void handleClose(MovieInterData movieInterData) {
            Log.d("AdsAdfurikunInters", "AdsAdfurikunInterstitial onAdClose name[" + movieInterData.adnetworkKey + "] key[" + movieInterData.adnetworkName + "]");

            // Pays once per started notified play, then clears rewarded so a further close pays
            // nothing; onAdsInterstitialClosed is sent either way.
            if (notifyListener) {
                if (rewarded) {
                    CommonFunction.onAdsInterstitialReward();
                }
                rewarded = false;
            }

            CommonFunction.onAdsInterstitialClosed();

            // Keeps canPlay false for 10 more seconds after closing, so show fails through
            // handleFailure in that window; the ticks do nothing.
            CountDownTimer timer = new CountDownTimer(10000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {}
                @Override
                public void onFinish() {
                    canPlay = true;
                }
            };
            timer.start();
        }

        /**
         * Unlocks at once, unlike close; the failure reaches the game only for notified slots,
         * which also lose any started-play mark.
         */
        public void handleFailure(MovieInterData movieInterData) {
            Log.d("AdsAdfurikunInters", "AdsAdfurikunInterstitial onFailedPlaying name[" + movieInterData.adnetworkKey + "] key[" + movieInterData.adnetworkName + "]");
            canPlay = true;
            if (notifyListener) {
                rewarded = false;
                CommonFunction.onAdsInterstitialFailed();
            }
        }
    }
}
