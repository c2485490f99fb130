/*
 * Stand-in for IGAWorks' analytics entry point: session tracking logs each activity resumed and paused.
 */
package com.igaworks;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

/**
 * Only logs each resume and pause, where the real IGAWorks SDK reports sessions to its servers.
 */
public class IgawCommon {
    public static void autoSessionTracking(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle bundle) {}
            public void onActivityStarted(Activity activity) {}
            public void onActivityResumed(Activity activity) { Log.d("IgawCommon", "session start " + activity); }
            public void onActivityPaused(Activity activity) { Log.d("IgawCommon", "session end " + activity); }
            public void onActivityStopped(Activity activity) {}
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}
            public void onActivityDestroyed(Activity activity) {}
        });
    }
}
