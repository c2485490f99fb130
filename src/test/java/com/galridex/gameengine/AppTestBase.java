package com.galridex.gameengine;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galridex.bentopuzzle.AppActivity;
import com.galridex.bentopuzzle.GameShareManager;

import org.cocos2dx.lib.ShadowCommonFunction;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

/** Starts the app as Android does, with the game's singletons new, and gives what the game's side received. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Created by launch(); null until a test calls it, because some tests configure prefs or the
     * package manager first.
     */
    protected ActivityController<AppActivity> app;
    protected AppActivity activity;
    protected CommonFunction game;

    @Before
    public void newSingletons() throws Exception {
        // Each static field whose type is its own class is reset to null, so every test gets new
        // singletons instead of ones holding the previous test's activity.
        for (Class<?> type : new Class<?>[] {CommonFunction.class, AdsManager.class, AdGenerationAds.class, ImobileAds.class,
                NendAdManager.class, AdfurikunAdManager.class, GameShareManager.class, WebViewController.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // the support FileProvider keeps each authority's roots from the first test's data dir
        Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // Every test starts with push on; a test that switches it off would otherwise leak into
        // later ones.
        FirebaseNotificationCenter.enabled = true;
        // Expected callback lists in the tests start from this test's first callback.
        ShadowCommonFunction.received.clear();
    }

    protected void launch(Intent intent) {
        // setup() takes the activity through create, start and resume, as a real launch does.
        app = Robolectric.buildActivity(AppActivity.class, intent).setup();
        activity = app.get();
        game = CommonFunction.getInstance();
    }

    protected void launch() {
        launch(null);
    }

    /** Runs what is due on the main looper (the ads' callbacks, runOnUiThread from other threads). */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static List<String> received() {
        return ShadowCommonFunction.received;
    }

    protected Intent nextStartedActivity() {
        return shadowOf(activity).getNextStartedActivity();
    }
}
