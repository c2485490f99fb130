/*
 * Stand-in for the SDKBox plug-in host. No plug-in is installed here, so none handles back or activity results.
 */
package com.sdkbox.plugin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class SDKBox {
    private static Activity activity;

    public static void init(Activity act) {
        activity = act;
        Log.d("SDKBox", "init " + act.getPackageName());
    }

    public static void onStart() {
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void onStop() {
    }

    public static boolean onBackPressed() {
        return false;
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
