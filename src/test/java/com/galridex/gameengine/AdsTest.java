/*
 * Drives the game's ad calls end to end in a launched app, with the main looper controlled by the
 * test, and checks the views, log lines, dialogs and game callbacks they produce. Each test starts
 * with launch, and calls made before their network's init are expected to be ignored. idle and
 * idleFor run posted work; idleFor also advances the clock, so delayed reloads and cool-downs come
 * due. The paid flag and the purchase list are static, so unpaid resets them after each test.
 */
package com.galridex.gameengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.igaworks.adbrix.IgawAdbrix;
import com.igaworks.commerce.IgawCommerce;
import com.igaworks.commerce.IgawCommerceProductModel;

import jp.aid.sdk.AidSdkController;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

public class AdsTest extends AppTestBase {

    @After
    public void unpaid() {
        AidSdkController.setPaidForTest(false);
        IgawAdbrix.purchases.clear();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The user closes the ad that is showing. */
    private static void dismissAd() {
        // Dismisses the newest dialog, then idles so the close callback and any reload run.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
    }

    private ViewGroup overlay() {
        // Banner containers are the children of the second view under the content frame, in the
        // order they were created.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
    }

    private static long logs(String tag, String start) {
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.startsWith(start)).count();
    }

    @Test
    public void admobBannerIsPlacedFromTheGamesNumbersAndShown() {
        launch();
        game.initAdmob("app-id");
        // a tall screen fits the banner by width, a wide one by height
        game.createAdmobBanner(1, "banner-unit", 160, 50, 320, 50, 640, 1136, 720, 1280, false);
        game.createAdmobBanner(2, "rect-unit", 640, 568, 320, 50, 1280, 1136, 1280, 720, true);
        idle();

        // On the tall 720x1280 view the width is 320*2/640*720 = 720 and the height is 112 by the
        // same factor. x is 160/640*720 - 360 = -180, and y puts the centre 50 of 1136 up from the
        // bottom.
        View tall = overlay().getChildAt(0);
        assertEquals(720, ((ViewGroup) tall).getChildAt(0).getLayoutParams().width);
        assertEquals(112, ((ViewGroup) tall).getChildAt(0).getLayoutParams().height);
        assertEquals(-180f, tall.getX(), 0.01f);
        assertEquals(1280 - 56 - 50f / 1136 * 1280, tall.getY(), 0.01f);
        // 2.25 is 720 px divided by 320 dp at the test's density of 1.
        assertEquals(2.25f, ((ViewGroup) tall).getChildAt(0).getScaleX(), 0.001f);
        View wide = overlay().getChildAt(1);
        // The wide 1280x720 view fits by height: 50*2/1136*720 ≈ 63.4 px becomes 63, and the width
        // at the same factor is 405. The large flag picks the medium rectangle.
        assertEquals(405, ((ViewGroup) wide).getChildAt(0).getLayoutParams().width);
        assertEquals(63, ((ViewGroup) wide).getChildAt(0).getLayoutParams().height);
        assertEquals(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE,
                ((com.google.android.gms.ads.AdView) ((ViewGroup) wide).getChildAt(0)).getAdSize());

        assertEquals(View.INVISIBLE, tall.getVisibility());
        // Showing one id changes only that banner; the other one stays invisible.
        game.showAdmobBanner(1);
        assertEquals(View.VISIBLE, tall.getVisibility());
        assertEquals(View.INVISIBLE, wide.getVisibility());
        game.hideAdmobBanner(1);
        assertEquals(View.INVISIBLE, tall.getVisibility());
    }

    @Test
    public void admobBannerReloadsAfterAFailedLoadUntilPaused() {
        launch();
        game.initAdmob("app-id");
        // An empty unit id makes every load fail. Two failures within 2.5 s show that a failed
        // load is retried after a delay.
        game.createAdmobBanner(1, "", 160, 50, 320, 50, 640, 1136, 720, 1280, false);
        idleFor(2500);
        assertEquals(2, logs("AdsAdmob", "onAdFailedToLoad"));

        game.pauseAdsLoading();
        idleFor(5000);
        // While loading is paused, only one more failure is logged over 5 s.
        assertEquals(3, logs("AdsAdmob", "onAdFailedToLoad"));
        game.resumeAdsLoading();
    }

    @Test
    public void admobInterstitialReportsItsEventsAndCoolsDown() {
        launch();
        assertFalse(game.isAdmobInterstitialReady(""));
        // Created before initAdmob, this interstitial is ignored and yields no event.
        game.createAdmobInterstitial("inter-unit", false);
        game.initAdmob("app-id");
        game.createAdmobInterstitial("inter-unit", true);
        idle();
        assertTrue(game.isAdmobInterstitialReady("inter-unit"));
        // An empty unit name also answers true here, while an unknown unit does not.
        assertTrue(game.isAdmobInterstitialReady(""));
        assertFalse(game.isAdmobInterstitialReady("other-unit"));

        game.showAdmobInterstitial("inter-unit", true);
        dismissAd();
        assertTrue(game.isAdmobInterstitialReady("inter-unit"));
        // Showing again right after the reload reports Failed, which is the cool-down. After 10 s,
        // a show without the reward flag starts again.
        game.showAdmobInterstitial("inter-unit", true);
        idleFor(10_000);
        game.showAdmobInterstitial("inter-unit", false);

        assertEquals(Arrays.asList("onAdsInterstitialReady", "onAdsInterstitialStarted", "onAdsInterstitialReward",
                "onAdsInterstitialClosed", "onAdsInterstitialReady", "onAdsInterstitialFailed",
                "onAdsInterstitialStarted"), received());
    }

    @Test
    public void admobVideoRewardsAndReloadsAndFailsWhenNotLoaded() {
        launch();
        game.initAdmob("app-id");
        assertFalse(game.isAdmobVideoReady());
        game.createAdmobVideo("video-unit");
        idle();
        assertTrue(game.isAdmobVideoReady());

        game.showAdmobVideo();
        dismissAd();
        assertTrue(game.isAdmobVideoReady());

        // An empty unit id leaves no video loaded, so the show reports Failed.
        game.createAdmobVideo("");
        idle();
        game.showAdmobVideo();

        assertEquals(Arrays.asList("onAdsVideoReady", "onAdsVideoStarted", "onAdsVideoReward", "onAdsVideoClosed",
                "onAdsVideoReady", "onAdsVideoFailed"), received());
    }

    @Test
    public void adGenerationBannerIsPlacedShownHiddenAndDestroyed() {
        launch();
        // Made before initAdGeneration, this banner is never created, so the overlay ends up with
        // one child.
        game.createAdGenerationBanner(1, "location", 160, 50, 320, 50, 640, 1136, 720, 1280, false);
        game.initAdGeneration();
        game.createAdGenerationBanner(1, "location", 160, 50, 320, 50, 640, 1136, 720, 1280, false);
        idle();

        ViewGroup banner = (ViewGroup) overlay().getChildAt(0);
        assertEquals(1, overlay().getChildCount());
        assertEquals(720, banner.getChildAt(0).getLayoutParams().width);
        assertEquals(112, banner.getChildAt(0).getLayoutParams().height);
        assertEquals(-180f, banner.getX(), 0.01f);
        assertEquals(1280 - 56 - 50f / 1136 * 1280, banner.getY(), 0.01f);
        assertEquals(1, logs("AdsAdGeneration", "onReceiveAd"));

        game.showAdGenerationBanner(1);
        assertEquals(View.VISIBLE, banner.getVisibility());
        game.hideAdGenerationBanner(1);
        assertEquals(View.INVISIBLE, banner.getVisibility());

        game.pauseAdsLoading();
        game.resumeAdsLoading();
        idle();
        // Pausing and then resuming ads loading restarts the ADG view, which logs a second
        // onReceiveAd.
        assertEquals(2, logs("AdsAdGeneration", "onReceiveAd"));

        app.pause().stop().destroy();
        // After the activity is destroyed the container has no child left, as BannerHolder.destroy
        // removes the ADG view.
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void aidExitAdShowsOnlyForUnpaidUsers() throws Exception {
        launch();
        game.showAIDDialog();
        game.initAID("aid-key");
        // The controller is read from CommonFunction's private field so its loading state can be
        // checked directly.
        Field field = CommonFunction.class.getDeclaredField("_aidSdkController");
        field.setAccessible(true);
        AidSdkController controller = (AidSdkController) field.get(game);

        game.startAIDLoading();
        assertTrue(controller.isLoading());
        game.stopAIDLoading();
        assertFalse(controller.isLoading());

        AidSdkController.setPaidForTest(true);
        game.showAIDDialog();
        // No dialog has appeared so far: the call before initAID showed none, and with the paid
        // flag set the show is skipped. Without the flag, the dialog opens.
        assertNull(ShadowDialog.getLatestDialog());
        AidSdkController.setPaidForTest(false);
        game.showAIDDialog();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void imobileInterstitialReportsItsEventsWhenTile() {
        launch();
        // Made before initImobile, this spot is ignored and never becomes ready.
        game.createImobile("spot-1", true);
        assertFalse(game.isImobileReady("spot-1"));
        game.initImobile("publisher", "media");
        game.createImobile("spot-1", true);
        game.createImobile("spot-2", false);
        idle();
        assertTrue(game.isImobileReady("spot-1"));
        assertTrue(game.isImobileReady("spot-2"));

        game.showImobile("spot-1", true);
        dismissAd();
        // spot-2, created with the flag off, reports Started and Closed but no Reward. The two
        // calls for the unknown spot-3 produce one Failed between them.
        game.showImobile("spot-2", false);
        dismissAd();
        game.showImobile("spot-3", true);
        game.showImobile("spot-3", false);

        assertEquals(Arrays.asList("onAdsInterstitialReady", "onAdsInterstitialStarted", "onAdsInterstitialReward",
                "onAdsInterstitialClosed", "onAdsInterstitialReady", "onAdsInterstitialStarted",
                "onAdsInterstitialClosed", "onAdsInterstitialFailed"), received());
    }

    @Test
    public void pausedAdsLoadingHoldsLoadsUntilResumed() {
        launch();
        game.initImobile("publisher", "media");
        game.createImobile("spot-1", false);
        // Pausing right after create holds the spot's load through a full idle; the load completes
        // only after resume.
        game.pauseAdsLoading();
        idle();
        assertFalse(game.isImobileReady("spot-1"));

        game.resumeAdsLoading();
        idle();
        assertTrue(game.isImobileReady("spot-1"));
    }

    @Test
    public void purchaseIsTrackedInItsCurrencyAndUnknownCurrenciesAreNot() {
        launch();
        game.adBrixIAPTracking("order-1", "bento.pack", "Bento pack", 120f, "JPY");
        // XYZ is not a known currency, so only the JPY purchase is recorded, with its currency
        // mapped to JP_JPY and its price kept as 120.
        game.adBrixIAPTracking("order-2", "bento.pack", "Bento pack", 1f, "XYZ");

        List<IgawCommerceProductModel> purchases = IgawAdbrix.purchases;
        assertEquals(1, purchases.size());
        assertEquals("bento.pack", purchases.get(0).productId);
        assertEquals(IgawCommerce.Currency.JP_JPY, purchases.get(0).currency);
        assertEquals(120.0, purchases.get(0).price, 0.0);
    }

    @Test
    public void bannerImageLoaderPutsTheImageIntoItsView() throws Exception {
        launch();
        File image = new File(activity.getCacheDir(), "banner.png");
        try (InputStream in = activity.getAssets().open("share.png"); FileOutputStream out = new FileOutputStream(image)) {
            out.write(in.readAllBytes());
        }
        ImageView view = new ImageView(activity);
        BannerImageLoader loader = new BannerImageLoader(view);
        // execute loads the image in the background and get waits for it. idle then runs the
        // result on the main looper, where the bitmap is set.
        loader.execute(image.toURI().toString());
        loader.get();
        idle();
        assertTrue(((BitmapDrawable) view.getDrawable()).getBitmap() != null);

        ImageView missing = new ImageView(activity);
        BannerImageLoader failing = new BannerImageLoader(missing);
        failing.execute(new File(activity.getCacheDir(), "none.png").toURI().toString());
        // A missing file gives a null result and leaves a BitmapDrawable with no bitmap. It also
        // writes one log line under AdsBannerAdGeneration.
        assertNull(failing.get());
        idle();
        assertNull(((BitmapDrawable) missing.getDrawable()).getBitmap());
        assertEquals(1, ShadowLog.getLogsForTag("AdsBannerAdGeneration").size());
    }
}
