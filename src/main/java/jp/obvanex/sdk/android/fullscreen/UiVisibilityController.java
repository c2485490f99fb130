/*
 * Base of the fullscreen controllers: create picks a subclass by SDK level, and callers then call
 * install and drive hideUi and showUi. Subclasses report changes through the protected listener,
 * which setListener keeps non-null.
 */
package jp.obvanex.sdk.android.fullscreen;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public abstract class UiVisibilityController {
    /**
     * One shared no-op instance serves every controller.
     */
    private static VisibilityListener noOpListener = new NoOpVisibilityListener();

    protected VisibilityListener listener = noOpListener;
    protected Activity activity;
    protected View view;
    protected int flags;

    protected UiVisibilityController(Activity activity, View view, int flags) {
        this.activity = activity;
        this.view = view;
        this.flags = flags;
    }

    public static UiVisibilityController create(Activity activity, View view, int flags) {
        // HONEYCOMB and newer get the system UI flag version; older devices fall back to window
        // flags only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return new HoneycombUiVisibilityController(activity, view, flags);
        } else {
            return new LegacyUiVisibilityController(activity, view, flags);
        }
    }

    public abstract void install();

    public void setListener(VisibilityListener listener) {
        if (listener == null) {
            this.listener = noOpListener;
        } else {
            this.listener = listener;
        }
    }

    public abstract void hideUi();

    public abstract void showUi();
}
