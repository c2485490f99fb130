/*
 * Fallback controller that works only with window flags. install widens the window layout, and
 * hideUi and showUi toggle FLAG_FULLSCREEN when flags has the 2 bit, then report the new state to
 * the listener.
 */
package jp.obvanex.sdk.android.fullscreen;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

public class LegacyUiVisibilityController extends UiVisibilityController {

    /**
     * Records the last state set by hideUi or showUi.
     */
    private boolean visible = true;

    protected LegacyUiVisibilityController(Activity activity, View view, int flags) {
        super(activity, view, flags);
    }

    @Override
    public void install() {
        // Lay the window out over the whole screen unless bit 1 of the flags is set
        if ((flags & 1) == 0) {
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            );
        }
    }

    @Override
    public void hideUi() {
        if ((flags & 2) != 0)
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The listener is notified even when the flags bit leaves the window untouched; it is
        // never null because setListener replaces null with the no-op listener.
        listener.onVisibilityChanged(false);
        visible = false;
    }

    @Override
    public void showUi() {
        if ((flags & 2) != 0)
            activity.getWindow().setFlags(
                    0,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        listener.onVisibilityChanged(true);
        visible = true;

    }
}
