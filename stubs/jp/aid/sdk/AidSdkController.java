/*
 * Stand-in for the AID exit-ad SDK. It answers unpaid (canShowExitAd() false) unless a test's own call to
 * setPaidForTest says otherwise; show opens the exit ad as a blank dialog.
 */
package jp.aid.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

public class AidSdkController {
    public enum ShowTiming { ON_EXIT }

    private static boolean paid = false;

    private final String appKey;
    private final Activity activity;
    private boolean loading;

    public AidSdkController(String appKey, Activity activity) {
        this.appKey = appKey;
        this.activity = activity;
    }

    /** Only a test's own call sets this. */
    public static void setPaidForTest(boolean value) {
        paid = value;
    }

    public boolean canShowExitAd() {
        return paid;
    }

    public void show(ShowTiming timing) {
        Log.d("AidSdk", "show " + timing + " appKey " + appKey);
        new Dialog(activity).show();
    }

    public void startLoading() {
        loading = true;
    }

    public void stopLoading() {
        loading = false;
    }

    public boolean isLoading() {
        return loading;
    }
}
