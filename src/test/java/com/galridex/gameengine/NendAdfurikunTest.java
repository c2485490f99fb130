/*
 * Robolectric tests of the game's nend and Adfurikun ad calls, made through CommonFunction after a
 * normal launch. Each test creates an ad and runs the main looper so the load callbacks arrive. It
 * then shows the ad, closes its dialog, and compares the ordered callback names the game side
 * received, or the log lines the ad code wrote. idleFor moves the looper clock past cool-downs and
 * retry delays, and the closing pause, stop and destroy check what stays ready afterwards.
 */
package com.galridex.gameengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieNativeAdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;

public class NendAdfurikunTest extends AppTestBase {

    /**
     * Unlike idle, this advances the main looper's clock, so delayed posts such as reloads after a
     * cool-down or a retry get to run.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The user closes the ad that is showing. */
    private static void dismissAd() {
        ShadowDialog.getLatestDialog().dismiss();
        idle();
    }

    /**
     * Counts the log lines of one tag whose message starts with the given text, so repeated loads
     * or retries show up as a number.
     */
    private static long logs(String tag, String start) {
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.startsWith(start)).count();
    }

    @Test
    public void nendInterstitialShowsWhatItLoadedAndABadSpotOnlyLogs() {
        launch();
        game.initNend();
        // A non-numeric spot id is expected to log one failure instead of throwing; the numeric id
        // below loads and shows as a dialog.
        game.createNendInterstitial("api-key", "spot");
        assertEquals(1, logs("CommonFunction", "createNendInterstitial failed"));

        game.createNendInterstitial("api-key", "1234");
        game.showNendInterstitial();
        assertEquals(1, logs("AdsNend", "NendAdInterstitialShowResult AD_SHOW_SUCCESS"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void nendInterstitialVideoReportsAndRewardsOnlyARewardShow() {
        launch();
        game.initNend();
        game.createNendInterstitialVideo("api-key", "100", "board-key", "200", true);
        game.createNendInterstitialVideo("api-key", "101", "board-key", "201", false);
        idle();
        // Both the created "100" and "any" are reported ready, while "999", which was never
        // created, is not.
        assertTrue(game.isNendInterstitialVideoReady("100"));
        assertTrue(game.isNendInterstitialVideoReady("any"));
        assertFalse(game.isNendInterstitialVideoReady("999"));

        // Expected trace: one Ready for both loads. The reward show of 100 adds Started, Reward
        // and, on close, Closed. The non-reward show of 101 adds only Started and Closed. Showing
        // 100 again right after gives Failed.
        game.showNendInterstitialVideo("100", true);
        dismissAd();
        game.showNendInterstitialVideo("101", false);
        dismissAd();
        game.showNendInterstitialVideo("100", true);

        assertEquals(Arrays.asList("onAdsInterstitialReady", "onAdsInterstitialStarted", "onAdsInterstitialReward",
                "onAdsInterstitialClosed", "onAdsInterstitialStarted", "onAdsInterstitialClosed",
                "onAdsInterstitialFailed"), received());
    }

    @Test
    public void nendInterstitialVideoFallsBackToItsFullBoard() {
        launch();
        game.initNend();
        // Only 300 has a full board key to fall back on when its video key is empty, so only it
        // becomes ready. 301 has neither, and its show reports Failed.
        game.createNendInterstitialVideo("", "300", "board-key", "400", true);
        game.createNendInterstitialVideo("", "301", "", "401", true);
        idle();

        assertTrue(game.isNendInterstitialVideoReady("300"));
        assertFalse(game.isNendInterstitialVideoReady("301"));
        game.showNendInterstitialVideo("301", true);
        assertEquals(Arrays.asList("onAdsInterstitialReady", "onAdsInterstitialFailed"), received());
    }

    @Test
    public void nendFullBoardReloadsOnDismissAndCoolsDown() {
        launch();
        game.initNend();
        game.createNendFullBoard("api-key", "500", true);
        idle();
        assertTrue(game.isNendFullBoardReady("500"));
        assertTrue(game.isNendFullBoardReady("any"));

        // Trace: Started on show, then on close Closed, Reward and a fresh Ready. A second show at
        // once gives Failed. After ten seconds, a non-reward show gives Started, Closed and Ready
        // with no Reward.
        game.showNendFullBoard("500", true);
        dismissAd();
        assertTrue(game.isNendFullBoardReady("500"));
        game.showNendFullBoard("500", true);
        idleFor(10_000);
        game.showNendFullBoard("500", false);
        dismissAd();

        assertEquals(Arrays.asList("onAdsInterstitialReady", "onAdsInterstitialStarted", "onAdsInterstitialClosed",
                "onAdsInterstitialReward", "onAdsInterstitialReady", "onAdsInterstitialFailed",
                "onAdsInterstitialStarted", "onAdsInterstitialClosed", "onAdsInterstitialReady"), received());

        app.pause().stop().destroy();
        assertFalse(game.isNendFullBoardReady("500"));
    }

    @Test
    public void adfurikunInterstitialReportsRewardsOnlyWhenTileAndCoolsDown() {
        launch();
        game.initAdfurikun();
        game.createAdfurikunInterstitial("inter-app", true);
        game.createAdfurikunInterstitial("plain-app", false);
        idle();
        assertTrue(game.isAdfurikunInterstitialReady("inter-app"));
        assertTrue(game.isAdfurikunInterstitialReady(""));
        assertFalse(game.isAdfurikunInterstitialReady("other-app"));

        // Here Reward comes before Closed, unlike the full board. The immediate second show of
        // inter-app fails, the plain-app show still starts without a Reward, and after ten seconds
        // inter-app starts again.
        game.showAdfurikunInterstitial("inter-app", true);
        dismissAd();
        game.showAdfurikunInterstitial("inter-app", true);
        game.showAdfurikunInterstitial("plain-app", false);
        dismissAd();
        idleFor(10_000);
        game.showAdfurikunInterstitial("inter-app", true);

        assertEquals(Arrays.asList("onAdsInterstitialReady", "onAdsInterstitialStarted", "onAdsInterstitialReward",
                "onAdsInterstitialClosed", "onAdsInterstitialReady", "onAdsInterstitialFailed",
                "onAdsInterstitialStarted", "onAdsInterstitialClosed", "onAdsInterstitialStarted"), received());

        app.pause().stop().destroy();
        assertFalse(game.isAdfurikunInterstitialReady(""));
    }

    @Test
    public void adfurikunVideoRewardsAFinishedPlayAndFailsWhenNotPrepared() {
        launch();
        game.initAdfurikun();
        // Showing before any video exists, and again before it has loaded, each report
        // onAdsVideoFailed. Readiness only comes once the looper runs.
        game.showAdfurikunVideo();
        game.createAdfurikunVideo("video-app");
        assertFalse(game.isAdfurikunVideoReady());
        game.showAdfurikunVideo();
        idle();
        assertTrue(game.isAdfurikunVideoReady());

        // Showing clears readiness at once. Closing the played video reports Reward and Closed,
        // then a new Ready.
        game.showAdfurikunVideo();
        assertFalse(game.isAdfurikunVideoReady());
        dismissAd();

        assertEquals(Arrays.asList("onAdsVideoFailed", "onAdsVideoFailed", "onAdsVideoReady", "onAdsVideoStarted",
                "onAdsVideoReward", "onAdsVideoClosed", "onAdsVideoReady"), received());
    }

    @Test
    public void adfurikunNativeVideoIsPlacedShownHiddenAndRetriedAfterAnApiFailure() {
        launch();
        game.initAdfurikun();
        // The expected size keeps the 320:180 ratio at a 720 width (720 * 180 / 320 = 405). The
        // expected y is 1280 - 202 - 50 * 1280 / 1136 (about 56.34), which is about 1021.66.
        game.createAdfurikunNativeVideo("native-app", 160, 50, 320, 180, 640, 1136, 720, 1280);
        idle();
        ViewGroup overlay = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
        AdfurikunMovieNativeAdView view = (AdfurikunMovieNativeAdView) overlay.getChildAt(0);
        assertEquals(720, view.getLayoutParams().width);
        assertEquals(405, view.getLayoutParams().height);
        assertEquals(-180f, view.getX(), 0.01f);
        assertEquals(1280 - 202 - 50f / 1136 * 1280, view.getY(), 0.01f);
        assertEquals(View.INVISIBLE, view.getVisibility());
        assertEquals(1, logs("AdsAdfurikun", "onNativeMovieAdViewLoadFinish"));

        game.showAdfurikunNativeVideo();
        assertEquals(View.VISIBLE, view.getVisibility());
        // Hiding is expected to start a second load, seen as a second load-finish log line once
        // the looper runs.
        game.hideAdfurikunNativeVideo();
        idle();
        assertEquals(View.INVISIBLE, view.getVisibility());
        assertEquals(2, logs("AdsAdfurikun", "onNativeMovieAdViewLoadFinish"));

        // An empty app id makes the load fail with API_REQUEST_FAILURE; after 30 seconds one retry
        // has run and logged the same failure again.
        game.createAdfurikunNativeVideo("", 160, 50, 320, 180, 640, 1136, 720, 1280);
        idle();
        assertEquals(1, logs("AdsAdfurikun", "onNativeMovieAdViewLoadError API_REQUEST_FAILURE"));
        idleFor(30_000);
        assertEquals(2, logs("AdsAdfurikun", "onNativeMovieAdViewLoadError API_REQUEST_FAILURE"));

        // Pausing and resuming loading must not throw, and after destroy the overlay is expected
        // to keep its one child.
        game.pauseAdsLoading();
        game.resumeAdsLoading();
        app.pause().stop().destroy();
        assertEquals(1, overlay.getChildCount());
    }
}
