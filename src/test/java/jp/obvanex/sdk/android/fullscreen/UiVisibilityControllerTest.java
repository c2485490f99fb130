/*
 * Checks UiVisibilityController on a plain View that is set as the activity's content. The
 * controller made by create() changes the view's system UI visibility flags in hideUi and showUi.
 * Its listener gets a boolean only when the view dispatches a visibility change, and the tests
 * dispatch each change themselves. The legacy controller instead sets window flags at install,
 * toggles FLAG_FULLSCREEN, and reports to the listener from hideUi and showUi directly.
 */
package jp.obvanex.sdk.android.fullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UiVisibilityControllerTest {
    private Activity activity;
    private View view;
    /**
     * Collects each listener value in the order it arrives.
     */
    private final List<Boolean> told = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new View(activity);
        activity.setContentView(view);
    }

    @Test
    public void hidesAndShowsTheSystemUiAndTellsTheListener() {
        // With 2 as the last argument, hideUi adds the fullscreen and hide-navigation flags; with
        // 0 it sets only STATUS_BAR_HIDDEN.
        UiVisibilityController controller = UiVisibilityController.create(activity, view, 2);
        controller.setListener(told::add);
        controller.install();

        controller.hideUi();
        int hidden = View.STATUS_BAR_HIDDEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        assertEquals(hidden, view.getSystemUiVisibility());
        // Dispatching the hidden flags is reported as false, and dispatching 0 after showUi is
        // reported as true, which gives the list [false, true].
        view.dispatchSystemUiVisibilityChanged(hidden);

        controller.showUi();
        int visible = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        assertEquals(visible, view.getSystemUiVisibility());
        view.dispatchSystemUiVisibilityChanged(0);

        assertEquals(List.of(false, true), told);
    }

    @Test
    public void withoutFlagsOnlyTheStatusBarIsHidden() {
        UiVisibilityController controller = UiVisibilityController.create(activity, view, 0);
        controller.setListener(told::add);
        controller.install();

        controller.hideUi();
        assertEquals(View.STATUS_BAR_HIDDEN, view.getSystemUiVisibility());
        // A change that carries only the hide-navigation flag is reported as true. showUi itself
        // reports nothing, so the list holds a single value.
        view.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        controller.showUi();
        assertEquals(0, view.getSystemUiVisibility());

        assertEquals(List.of(true), told);
    }

    @Test
    public void legacyControllerUsesTheWindowFlags() {
        UiVisibilityController controller = new LegacyUiVisibilityController(activity, view, 2);
        controller.setListener(told::add);
        controller.install();
        // Installing the legacy controller already sets layout-in-screen and no-limits on the
        // window.
        int layout = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        assertEquals(layout, activity.getWindow().getAttributes().flags & layout);

        controller.hideUi();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        controller.showUi();
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // No visibility change was dispatched here, so both values come from hideUi and showUi
        // themselves.
        assertEquals(List.of(false, true), told);
    }
}
