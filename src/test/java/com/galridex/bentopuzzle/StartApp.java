package com.galridex.bentopuzzle;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android launches it, with Robolectric as the host, and prints the app's log:
 * mvn -q test-compile exec:exec@start [-Dopenurl=URL]. Not a test: surefire does not run it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        // Sends the app's log to standard output as it runs.
        ShadowLog.stream = System.out;
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), AppActivity.class);
        // Without the property, the intent carries no openurl extra, as when launched from the
        // launcher.
        String url = System.getProperty("openurl", "");
        if (!url.isEmpty()) {
            launch.putExtra("openurl", url);
        }
        ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class, launch).setup();
        // The intent the app started, if any, such as a view of the opened url.
        Intent opened = shadowOf(app.get()).getNextStartedActivity();
        System.out.println("AppActivity resumed" + (opened == null ? "" : "; opened " + opened.getAction() + " " + opened.getData()));
    }
}
