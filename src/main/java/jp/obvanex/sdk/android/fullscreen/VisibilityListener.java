/*
 * Callback that receives true when the UI is shown and false when it is hidden.
 */
package jp.obvanex.sdk.android.fullscreen;

public interface VisibilityListener {
    void onVisibilityChanged(boolean visible);
}
