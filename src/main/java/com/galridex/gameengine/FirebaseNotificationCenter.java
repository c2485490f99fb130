/*
 * Handles Firebase Cloud Messaging messages while the static enabled flag is on. A non-empty b()
 * on the message schedules a MyJobService job through FirebaseJobDispatcher, and a non-null c() is
 * turned into a status-bar notification that opens AppActivity. The two checks are independent, so
 * one message can trigger both, one or neither.
 */
package com.galridex.gameengine;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.galridex.bentopuzzle.AppActivity;
import com.galridex.bentopuzzle.R;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FirebaseNotificationCenter extends FirebaseMessagingService {
    /**
     * Static and package-visible so other code can switch handling off; while false, every message
     * is only logged and dropped.
     */
    static boolean enabled = true;

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (!enabled) {
            Log.d("FirebaseNotification", "onMessageReceived return [OFF / no permission]");
            return;
        }

        // Check if message contains a data payload.
        Log.d("FirebaseNotification", "From: " + remoteMessage.a());
        if (remoteMessage.b().size() > 0) {
            Log.d("FirebaseNotification", "Message data payload: " + remoteMessage.b());
            scheduleJob();
        }

        // Check if message contains a notification payload.
        if (remoteMessage.c() != null) {
            Log.d("FirebaseNotification", "Message Notification Body: " + remoteMessage.c().b());
            sendNotification(remoteMessage.c());
        }
    }

    /**
     * Schedule a job using FirebaseJobDispatcher.
     */
    private void scheduleJob() {
        // Each call builds a new dispatcher and a job for MyJobService tagged "my-job-tag";
        // MyJobService only logs and returns false.
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
        dispatcher.a(dispatcher.a()
                .a(MyJobService.class)
                .a("my-job-tag")
                .j());
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param notification Notification from the Remotemessage.
     */
    private void sendNotification(RemoteMessage.Notification notification) {
        Intent intent = new Intent(this, AppActivity.class);
        // CLEAR_TOP brings an existing AppActivity forward and finishes the activities above it
        // instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this pending intent fire only once, and every such notification uses
        // the same request code.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setSmallIcon(R.mipmap.ic_notification_small)
                .setColor(ContextCompat.getColor(this, R.color.cyberorange))
                .setContentTitle(notification.a())
                .setContentText(notification.b())
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed ID makes each new message replace the previous notification instead of adding
        // another.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
