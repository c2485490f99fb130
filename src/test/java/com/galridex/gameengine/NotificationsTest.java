/*
 * Robolectric tests of local and push notifications. Local ones go through CommonFunction's
 * schedule and cancel calls, which set AlarmManager alarms aimed at NotificationCenter and keep a
 * "tag,id:" list in default shared preferences. fire hands such an alarm's intent straight to a
 * new NotificationCenter, as the alarm would. Push goes through FirebaseNotificationCenter, which
 * starts MyJobService and posts the message's notification unless its static enabled flag is off.
 * Registration is checked both in that flag and in the saved "NotifReg" preference.
 */
package com.galridex.gameengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.firebase.jobdispatcher.JobService;
import com.galridex.bentopuzzle.AppActivity;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystem;

import java.util.Collections;
import java.util.List;

public class NotificationsTest extends AppTestBase {

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context());
    }

    private static NotificationManager notifications() {
        return (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Alarms as Robolectric's AlarmManager recorded them, each with its trigger time, repeat
     * interval and PendingIntent.
     */
    private static List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /** Delivers the alarm's broadcast to NotificationCenter, as Android does when it goes off. */
    private static void fire(PendingIntent alarm) {
        // Uses the intent saved inside the alarm's PendingIntent, so the receiver sees exactly the
        // extras the scheduling code stored.
        new NotificationCenter().onReceive(context(), shadowOf(alarm).getSavedIntent());
    }

    @Test
    public void registeringWithNotificationsOffAsksToOpenTheSettings() {
        launch();
        // With app notifications off, registering returns false and shows a dialog whose positive
        // button opens this app's notification settings.
        shadowOf(notifications()).setNotificationsEnabled(false);

        assertFalse(game.registerNotifications());
        idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permission required", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = nextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals("com.galridex.bentopuzzle", settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void registeringAndUnregisteringSwitchPushAndAreKept() {
        launch();
        // The defaults given to getBoolean are the opposite of the expected value, so a key that
        // was never written fails the check.
        game.unregisterNotifications();
        assertFalse(FirebaseNotificationCenter.enabled);
        assertFalse(prefs().getBoolean("NotifReg", true));

        assertTrue(game.checkNotificationsPermission());
        assertTrue(game.registerNotifications());
        assertTrue(FirebaseNotificationCenter.enabled);
        assertTrue(prefs().getBoolean("NotifReg", false));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void scheduledNotificationIsPostedWhenItsAlarmGoesOff() {
        launch();
        long now = ShadowSystem.currentTimeMillis();

        // 30 minutes and 15 seconds is 1,815,000 ms. With the flag true, the trigger must fall
        // within the first second of a minute and within (now + 1,755,000, now + 1,815,000]. An
        // interval of 0 means a one-shot alarm, and the first id is 0.
        game.scheduleNotification("Your bento is ready", "lunch", 30, 15, true, 0);

        ShadowAlarmManager.ScheduledAlarm alarm = alarms().get(0);
        assertTrue(alarm.triggerAtTime % 60_000 < 1000);
        assertTrue(alarm.triggerAtTime > now + 30 * 60_000 + 15_000 - 60_000);
        assertTrue(alarm.triggerAtTime <= now + 30 * 60_000 + 15_000);
        assertEquals(0, alarm.interval);
        assertTrue(game.isNotificationScheduled("lunch"));
        assertEquals("lunch 0\n", game.getScheduledNotifications());
        assertEquals("lunch,0:", prefs().getString("NotifList", ""));

        // Firing posts notification 0 with the app's title, the scheduled text and a tap intent
        // for AppActivity. It then removes the tag from both the game's list and the saved one.
        fire(alarm.operation);

        Notification posted = shadowOf(notifications()).getNotification(0);
        assertEquals("Bento Puzzle", shadowOf(posted).getContentTitle().toString());
        assertEquals("Your bento is ready", shadowOf(posted).getContentText().toString());
        assertEquals(AppActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("", game.getScheduledNotifications());
        assertEquals("", prefs().getString("NotifList", "x"));
    }

    @Test
    public void repeatingNotificationKeepsItsSecondsAndIdsDoNotCollide() {
        // The saved entry already holds id 0, so the new one is expected to get id 1 instead of
        // reusing it.
        prefs().edit().putString("NotifList", "saved,0:").commit();
        launch();
        long now = ShadowSystem.currentTimeMillis();

        // With the flag false the seconds are kept: the trigger is now plus 90,000 ms, bounded by
        // the clock before and after the call. 120 becomes a repeat interval of 2 * 60 * 60 * 1000
        // = 7,200,000 ms.
        game.scheduleNotification("Daily puzzle", "daily", 0, 90, false, 120);

        ShadowAlarmManager.ScheduledAlarm alarm = alarms().get(0);
        assertEquals(2 * 60 * 60 * 1000L, alarm.interval);
        assertTrue(alarm.triggerAtTime >= now + 90_000 && alarm.triggerAtTime <= ShadowSystem.currentTimeMillis() + 90_000);
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotificationCenter.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("NotifID"));
        assertEquals("Daily puzzle", intent.getStringExtra("NotifMsg"));
        assertEquals("daily", intent.getStringExtra("NotifTag"));
        assertEquals("saved,0:daily,1:", prefs().getString("NotifList", ""));
    }

    @Test
    public void cancellingRemovesTheAlarmAndKeepsAbsoluteTags() {
        launch();
        // These get ids 0, 1 and 2. Cancelling lunch drops its entry and its alarm, and
        // cancelAllNotifications then drops dinner but keeps ABSOLUTE_event with its id and alarm.
        game.scheduleNotification("a", "lunch", 10, 0, false, 0);
        game.scheduleNotification("b", "ABSOLUTE_event", 20, 0, false, 0);
        game.scheduleNotification("c", "dinner", 30, 0, false, 0);

        game.cancelNotification("lunch");
        assertFalse(game.isNotificationScheduled("lunch"));
        assertEquals("ABSOLUTE_event,1:dinner,2:", prefs().getString("NotifList", ""));
        assertEquals(2, alarms().size());

        game.cancelAllNotifications();
        assertEquals("ABSOLUTE_event 1\n", game.getScheduledNotifications());
        assertEquals("ABSOLUTE_event,1:", prefs().getString("NotifList", ""));
        assertEquals(1, alarms().size());
        assertTrue(game.isNotificationScheduled("ABSOLUTE_event"));
    }

    @Test
    public void alarmWhileTheAppIsNotRunningUpdatesTheSavedList() {
        // There is no launch here, so the receiver must update the saved list itself. It removes
        // only lunch, whose id 3 fired, and leaves dinner with id 4.
        prefs().edit().putString("NotifList", "lunch,3:dinner,4:").commit();
        Intent intent = new Intent(context(), NotificationCenter.class)
                .putExtra("NotifID", "3").putExtra("NotifMsg", "Lunch time").putExtra("NotifTag", "lunch");

        new NotificationCenter().onReceive(context(), intent);

        assertEquals("Lunch time", shadowOf(shadowOf(notifications()).getNotification(3)).getContentText().toString());
        assertEquals("dinner,4:", prefs().getString("NotifList", ""));
    }

    @Test
    public void alarmWithoutANumericIdIsIgnored() {
        // "lunch" does not parse as a number, so the receiver is expected to post nothing rather
        // than throw.
        new NotificationCenter().onReceive(context(), new Intent().putExtra("NotifID", "lunch"));
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void pushDataSchedulesTheJobAndPushNotificationIsPosted() {
        // AppTestBase leaves enabled true, so this message is handled. Its data starts
        // MyJobService with tag "my-job-tag", and its notification part is posted as id 0.
        FirebaseNotificationCenter service = Robolectric.buildService(FirebaseNotificationCenter.class).create().get();

        service.onMessageReceived(new RemoteMessage("sender", Collections.singletonMap("event", "sale"),
                new RemoteMessage.Notification("Sale", "Bentos half price")));

        Intent job = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyJobService.class.getName(), job.getComponent().getClassName());
        assertEquals("my-job-tag", job.getStringExtra("tag"));
        Notification posted = shadowOf(notifications()).getNotification(0);
        assertEquals("Sale", shadowOf(posted).getContentTitle().toString());
        assertEquals("Bentos half price", shadowOf(posted).getContentText().toString());
        assertEquals(AppActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

        // Running the job's start command is expected to end with the service stopping itself.
        MyJobService jobService = Robolectric.buildService(MyJobService.class, job).create().startCommand(0, 1).get();
        assertTrue(shadowOf(jobService).isStoppedBySelf());
    }

    @Test
    public void pushIsIgnoredWhileNotificationsAreOff() {
        // The flag is cleared before the service is built, so the same message starts no job and
        // posts nothing.
        FirebaseNotificationCenter.enabled = false;
        FirebaseNotificationCenter service = Robolectric.buildService(FirebaseNotificationCenter.class).create().get();

        service.onMessageReceived(new RemoteMessage("sender", Collections.singletonMap("event", "sale"),
                new RemoteMessage.Notification("Sale", "Bentos half price")));

        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void tokenRefreshReadsTheInstanceIdToken() {
        // The first log line of that tag must be the fixed prefix followed by the value read from
        // FirebaseInstanceId.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        assertEquals("Refreshed token: " + FirebaseInstanceId.a().c(),
                ShadowLog.getLogsForTag("MyFirebaseIIDService").get(0).msg);
    }
}
