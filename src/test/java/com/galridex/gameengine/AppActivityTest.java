/*
 * Robolectric tests of the game's main activity, each launched through AppTestBase. They check the
 * views that launch builds and the notification state it restores from default shared preferences.
 * They also check that the "openurl" extra becomes an ACTION_VIEW, and how resume, new intents,
 * back presses and a launch that is not the task root are handled.
 */
package com.galridex.gameengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galridex.bentopuzzle.AppActivity;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class AppActivityTest extends AppTestBase {

    @Test
    public void launchInitialisesTheGameLayerAndOpensTheUrl() {
        Context context = RuntimeEnvironment.getApplication();
        // The saved flag is off, so launch is expected to turn push off even though AppTestBase
        // sets it on. The list holds "tag,id:" pairs, which getScheduledNotifications renders one
        // per line as "tag id".
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("NotifReg", false).putString("NotifList", "daily,3:ABSOLUTE_gift,4:").commit();

        launch(new Intent(context, AppActivity.class).putExtra("openurl", "https://example.org/event"));

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The engine's GL view comes first in the content view and the RelativeLayout overlay
        // second; the ad tests find their views in that second child.
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertTrue(content.getChildAt(1) instanceof RelativeLayout);
        assertEquals("com.galridex.bentopuzzle", game.getPackageName());
        assertFalse(FirebaseNotificationCenter.enabled);
        assertEquals("daily 3\nABSOLUTE_gift 4\n", game.getScheduledNotifications());
        Intent opened = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/event", opened.getDataString());
    }

    @Test
    public void resumeClearsTheNotificationBar() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).create();
        NotificationManager manager = (NotificationManager) controller.get().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted after create but before start and resume, so only those later
        // steps can remove it.
        manager.notify(7, new Notification());
        assertEquals(1, shadowOf(manager).size());

        controller.start().resume();

        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void newIntentWithOpenUrlOpensIt() {
        launch();
        assertNull(nextStartedActivity());

        app.newIntent(new Intent().putExtra("openurl", "https://example.org/news"));

        assertEquals("https://example.org/news", nextStartedActivity().getDataString());
    }

    @Test
    public void launchThatIsNotTaskRootStopsAfterTheEngine() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class);
        // This is set before create so that create already sees it. The activity is then expected
        // to leave the notification list unset and add nothing after the engine's view.
        shadowOf(controller.get()).setIsTaskRoot(false);
        controller.create();

        assertNull(CommonFunction.getInstance()._notifList);
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void backGivesTheGameFocusThenLeaves() {
        launch();
        View other = new View(activity);
        other.setFocusableInTouchMode(true);
        activity.addContentView(other, new ViewGroup.LayoutParams(10, 10));
        other.requestFocus();
        Cocos2dxGLSurfaceView view = Cocos2dxGLSurfaceView.getInstance();

        // The first back press is expected only to move focus from the added view to the game
        // view. The second press, with the game focused, finishes the activity.
        activity.onBackPressed();
        assertTrue(view.hasFocus());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleRunsToTheEnd() {
        launch();
        app.saveInstanceState(new Bundle());
        // The grant result 0 is PERMISSION_GRANTED and the activity result 0 is RESULT_CANCELED.
        // Both only need to pass without throwing before teardown.
        activity.onRequestPermissionsResult(1, new String[] {"android.permission.POST_NOTIFICATIONS"}, new int[] {0});
        Intent pick = new Intent(Intent.ACTION_PICK);
        activity.startActivityForResult(pick, 5);
        shadowOf(activity).receiveResult(pick, 0, null);
        app.pause().stop().destroy();
        assertTrue(activity.isDestroyed());
    }
}
