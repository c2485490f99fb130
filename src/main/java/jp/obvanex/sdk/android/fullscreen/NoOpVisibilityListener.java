/*
 * Ignores every visibility change; the controllers use it whenever no listener is set.
 */
package jp.obvanex.sdk.android.fullscreen;

final class NoOpVisibilityListener implements VisibilityListener {
    @Override
    public void onVisibilityChanged(boolean visible) {
        // No-op.
    }
}
