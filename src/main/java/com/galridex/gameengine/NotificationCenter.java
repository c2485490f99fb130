/*
 * Shows a local notification when its broadcast arrives, built from the intent's NotifID, NotifMsg
 * and NotifTag extras, then removes the matching entry from the pending-notification list. That
 * list lives both in CommonFunction's _notifList and in shared preferences under "NotifList"; the
 * in-memory list is used when present, otherwise the saved string is parsed, and either way the
 * result is written back to preferences.
 */
package com.galridex.gameengine;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.Pair;

import com.galridex.bentopuzzle.AppActivity;
import com.sdkbox.plugin.review.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationCenter extends BroadcastReceiver {
    /**
     * Holds the ID of the last received broadcast, used as both the pending-intent request code
     * and the notification ID.
     */
    static int notifId = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        // A missing or non-numeric NotifID throws NumberFormatException (Integer.valueOf(null)
        // does too), and the broadcast is dropped with no notification and no list change.
        try {
            notifId = Integer.valueOf(intent.getStringExtra("NotifID"));
        } catch (NumberFormatException e) {
            Log.e("NotificationCenter", "Intent do not have valid NotifID, return.");
            return;
        }

        Log.d("NotificationCenter", "NotifID " + notifId);

        String NotifMsg = intent.getStringExtra("NotifMsg");
        Log.d("NotificationCenter", "NotifMsg " + NotifMsg);

        String NotifTag = intent.getStringExtra("NotifTag");
        Log.d("NotificationCenter", "NotifTag " + NotifTag);

        Log.d("NotificationCenter", "Received. Ready to notify.");

        Intent notificationIntent = new Intent(context, AppActivity.class);
        notificationIntent.putExtra("NotificationCenter", true);
        // With CLEAR_TOP and SINGLE_TOP a running AppActivity receives this intent instead of
        // being recreated; the boolean extra marks the launch as coming from a notification.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Using notifId as request code with FLAG_CANCEL_CURRENT gives each ID its own pending
        // intent, replacing any older one for the same ID.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notifId,
                notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Notification notification = new NotificationCompat.Builder(context)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        com.galridex.bentopuzzle.R.mipmap.ic_launcher))
                .setSmallIcon(com.galridex.bentopuzzle.R.mipmap.ic_notification_small)
                .setColor(ContextCompat.getColor(context, com.galridex.bentopuzzle.R.color.cyberorange))
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(NotifMsg)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .build();

        // Reusing an ID replaces the earlier notification shown under it.
        notificationManager.notify(notifId, notification);

        // Remove done event from NotifList
        if (CommonFunction.getInstance()._notifList != null) {
            // Removes only the first entry whose tag equals NotifTag, and a null NotifTag matches
            // nothing; the loop stops right after remove, so it never steps on over the changed
            // list.
            for (Pair<String,String> p : CommonFunction.getInstance()._notifList) {
                if (p.first.equals(NotifTag)) {
                    CommonFunction.getInstance()._notifList.remove(p);
                    break;
                }
            }
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            StringBuilder listString = new StringBuilder();
            for (Pair<String,String> p : CommonFunction.getInstance()._notifList) {
                // Saves each entry as "tag,value:", e.g. (a,1),(b,2) becomes "a,1:b,2:", and an
                // empty list saves "".
                listString.append(p.first).append(",").append(p.second).append(":");
            }
            sharedPreferences.edit().putString("NotifList", listString.toString()).apply();
        }
        else {
            List<Pair<String,String>> notifList = new ArrayList<Pair<String,String>>();

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            String savedString = sharedPreferences.getString("NotifList", "");
            if (!savedString.isEmpty()) {
                // split drops the trailing empty piece, so "a,1:b,2:" gives ["a,1", "b,2"], and
                // each piece splits into its pair.
                String[] strings = savedString.split(":");
                for (String s : strings) {
                    String[] listItem = s.split(",");
                    Pair<String,String> p = new Pair<String,String> (listItem[0], listItem[1]);
                    notifList.add(p);
                }
            }

            for (Pair<String,String> p : notifList) {
                if (p.first.equals(NotifTag)) {
                    notifList.remove(p);
                    break;
                }
            }

            StringBuilder listString = new StringBuilder();
            for (Pair<String,String> p : notifList) {
                listString.append(p.first).append(",").append(p.second).append(":");
            }
            sharedPreferences.edit().putString("NotifList", listString.toString()).apply();
        }
    }
}
