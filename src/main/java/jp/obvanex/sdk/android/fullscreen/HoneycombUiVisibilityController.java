/*
 * Builds two system UI flag sets from the flags bits in the constructor, and hideUi and showUi
 * apply one of them to the view. The resulting state comes back through
 * SystemUiVisibilityListener, which reads visibleFlags, visibilityMask and uiShown here. install
 * replaces the inherited window setup rather than extending it.
 */
package jp.obvanex.sdk.android.fullscreen;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class HoneycombUiVisibilityController extends LegacyUiVisibilityController {

    int visibleFlags = 0;
    private int hiddenFlags = View.STATUS_BAR_HIDDEN;
    int visibilityMask = View.STATUS_BAR_HIDDEN;
    boolean uiShown = true;

    private View.OnSystemUiVisibilityChangeListener visibilityListener = new SystemUiVisibilityListener(this);


    protected HoneycombUiVisibilityController(Activity activity, View view, int flags) {
        super(activity, view, flags);
        // Example: flags 4 skips this block but passes the next one, so visibleFlags becomes
        // LAYOUT_HIDE_NAVIGATION and hiddenFlags gains both navigation flags.
        if ((this.flags & 2) != 0) {
            visibleFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            hiddenFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }

        if ((this.flags & 6) != 0) {
            visibleFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            hiddenFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            visibilityMask |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
    }

    @Override
    public void install() {
        view.setOnSystemUiVisibilityChangeListener(visibilityListener);
    }

    @Override
    public void hideUi() {
        view.setSystemUiVisibility(hiddenFlags);
    }

    @Override
    public void showUi() {
        view.setSystemUiVisibility(visibleFlags);
    }
}
