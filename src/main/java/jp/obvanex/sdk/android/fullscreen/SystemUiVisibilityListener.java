/*
 * Turns system UI visibility callbacks into the owning controller's state. A reported value with
 * any bit from visibilityMask counts as hidden and any other value counts as shown. Each case
 * updates uiShown and tells the owner's listener.
 */
package jp.obvanex.sdk.android.fullscreen;

import android.os.Build;
import android.view.View;
import android.view.WindowManager;

class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {

    final HoneycombUiVisibilityController owner;

    SystemUiVisibilityListener(HoneycombUiVisibilityController owner) {
        this.owner = owner;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        if ((owner.visibilityMask & visibility) != 0) {

            // Below Jelly Bean, the action bar and the window FLAG_FULLSCREEN are also toggled to
            // match.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                owner.activity.getActionBar().hide();
                owner.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            owner.listener.onVisibilityChanged(false);
            owner.uiShown = false;
        } else {
            // Reapplies the layout-only flag set, so those layout flags stay on when the bars
            // return.
            owner.view.setSystemUiVisibility(owner.visibleFlags);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                owner.activity.getActionBar().show();
                owner.activity.getWindow().setFlags(0,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            owner.listener.onVisibilityChanged(true);
            owner.uiShown = true;
        }
    }
}
