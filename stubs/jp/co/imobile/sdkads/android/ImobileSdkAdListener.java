/* Stand-in for the i-mobile SDK's ad listener (jp.co.imobile.sdkads.android). */
package jp.co.imobile.sdkads.android;

public abstract class ImobileSdkAdListener {
    public void onAdReadyCompleted() {}

    public void onAdShowCompleted() {}

    public void onAdCloseCompleted() {}

    public void onFailed(String reason) {}
}
