/*
 * A process-wide singleton that connects a Cocos2d-x game to Android services. It covers device
 * and app queries, local notifications through AlarmManager, a share sheet, several ad network
 * managers, purchase tracking, an in-app web view and native callbacks. initInstance must run
 * first with the host Activity. It adds a full-screen RelativeLayout overlay that the banner and
 * native-video ad managers draw into, and it restores the notification flag and the tag/id list
 * from default SharedPreferences. Each schedule or cancel rewrites the in-memory list of scheduled
 * notifications to preferences as "tag,id:" records, so the list survives restarts. The start,
 * stop and destroy lifecycle hooks forward to the ad managers.
 */
package com.galridex.gameengine;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;

import com.galridex.bentopuzzle.GameShareManager;
import com.galridex.bentopuzzle.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.igaworks.adbrix.IgawAdbrix;
import com.igaworks.commerce.IgawCommerce;
import com.igaworks.commerce.IgawCommerceProductAttrModel;
import com.igaworks.commerce.IgawCommerceProductCategoryModel;
import com.igaworks.commerce.IgawCommerceProductModel;
import jp.aid.sdk.AidSdkController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Apart from getInstance and initInstance, methods are unsynchronized, and most of them use
 * _activity or _relativeLayout, which stay null until initInstance has run.
 */
public class CommonFunction {
    private static final String TAG = "CommonFunction";

    /**
     * Guards initInstance so it runs once per instance; a later call with another Activity returns
     * at once, so _activity keeps the first one.
     */
    private boolean _inited = false;
    private Activity _activity;
    /**
     * Full-screen overlay added above the game's content view; initAdmob, initAdGeneration and
     * createAdfurikunNativeVideo hand it to their managers as the container for ad views.
     */
    private RelativeLayout _relativeLayout;

    /**
     * Stays null until the UI-thread runnable posted by initAID builds it; every AID method checks
     * for null and does nothing until then, including calls made right after initAID.
     */
    private AidSdkController _aidSdkController;

    /**
     * Kept equal to FirebaseNotificationCenter.enabled and persisted under KEY_NOTIFREG; it reads
     * as true on a first run when nothing is stored.
     */
    private boolean _notifReg;
    /**
     * Next candidate id for a scheduled alarm, also used as the PendingIntent request code;
     * scheduleNotification moves it past ids already in _notifList, and cancelAllNotifications
     * resets it to 0.
     */
    private int _notifID;
    /**
     * Entries are (tag, id as a decimal string); tags must not contain ',' or ':' because those
     * characters separate fields and records in the persisted string.
     */
    List<Pair<String, String>> _notifList;
    private static final String KEY_NOTIFREG = "NotifReg";
    private static final String KEY_NOTIFLIST = "NotifList";

    private static CommonFunction _instance = null;

    private CommonFunction() {

    }

    /**
     * Synchronized so that two threads calling for the first time still share one instance.
     */
    public static synchronized CommonFunction getInstance() {
        if (_instance == null)
            _instance = new CommonFunction();
        return _instance;
    }

    /**
     * Restoring the list, for example "a,0:b,3:", gives the pairs (a,"0") and (b,"3");
     * scheduleNotification later skips ids 0 and 3.
     */
    public synchronized void initInstance(Activity activity) {
        if (_inited)
            return;

        _activity = activity;
        _relativeLayout = new RelativeLayout(_activity);
        // Not focusable, so the overlay does not take key focus from the game view beneath it.
        _relativeLayout.setFocusable(false);
        // addContentView adds the overlay on top of the existing content instead of replacing it.
        _activity.addContentView(_relativeLayout, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_activity);
        _notifReg = prefs.getBoolean(KEY_NOTIFREG, true);
        // Copies the stored flag into the static switch on FirebaseNotificationCenter, so it is in
        // effect from startup.
        FirebaseNotificationCenter.enabled = _notifReg;
        // Ids restart at 0 on each launch; ids still held in the restored list are skipped when
        // scheduling.
        _notifID = 0;
        _notifList = new ArrayList<>();
        String saveList = prefs.getString(KEY_NOTIFLIST,"");
        // An empty string means nothing is saved; splitting it would give one empty record, and
        // tagAndId[1] would then be out of bounds.
        if(!saveList.isEmpty()){
            // String.split drops trailing empty strings, so the ':' written after the last record
            // produces no empty entry.
            String[] strsplit = saveList.split(":");
            int cnt = strsplit.length;
            for(int i=0;i<cnt;i++){
                String str = strsplit[i];
                String[] tagAndId = str.split(",");
                _notifList.add(new Pair<String, String>(tagAndId[0], tagAndId[1]));
            }
        }

        _aidSdkController = null;

        _inited = true;
    }

    public void onCreate(Bundle bundle) {
    }

    public void onStart() {
        // Only the Adfurikun manager takes part in start and stop; the other ad managers are
        // reached through onDestroy and pauseAdsLoading/resumeAdsLoading.
        AdfurikunAdManager.getInstance().start();
    }

    public void onResume() {
    }

    public void onPause() {

    }

    public void onStop() {
        AdfurikunAdManager.getInstance().stop();
    }

    /**
     * Releases all five ad managers when the Activity is destroyed.
     */
    public void onDestroy() {
        AdsManager.getInstance().onDestroy();
        AdGenerationAds.getInstance().onDestroy();
        ImobileAds.getInstance().onDestroy();
        NendAdManager.getInstance().destroy();
        AdfurikunAdManager.getInstance().destroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Common Functions
     */
    public String getPackageName() {
        // Package name comes from Cocos2dxHelper; getPackageVersion and the notification-settings
        // intent both use it.
        return Cocos2dxHelper.getCocos2dxPackageName();
    }

    public String getPackageVersion(){
        // Returns a single space instead of null when the package lookup throws.
        String version = " ";

        try {
            PackageInfo pkgInfo = _activity.getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pkgInfo.versionName;
        } catch(Exception e) {
            Log.e(TAG, "getPackageVersion " + e.getMessage());
        }
        return version;
    }

    public String getOSVersion()
    {
        return String.valueOf(Build.VERSION.RELEASE);
    }

    public String getModelName()
    {
        // Caps the model at 25 characters; a 30-character model returns its first 25, and a
        // 25-character model returns unchanged.
        if (Build.MODEL.length() >= 25)
            return Build.MODEL.substring(0, 25);

        return Build.MODEL;
    }

    public String getRegion()
    {
        // ISO country code of the default locale, which can be empty when the locale has no
        // country.
        return Locale.getDefault().getCountry();
    }

    /**
     * Whole seconds since the epoch, truncated; 12,345,678 ms gives 12,345.
     */
    public long getCurrentTime() { return System.currentTimeMillis()/1000L; }

    /**
     * Matches by substring, so a short argument such as "example" matches any installed package
     * whose name contains it; on Android 11 and later the returned list is limited by package
     * visibility rules.
     */
    public boolean isAppInstalled(String pkgname) {
        PackageManager pm = _activity.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        for (PackageInfo packageInfo : packages) {
            if (packageInfo.packageName.contains(pkgname)) {
                return true;
            }
        }
        return false;
    }

    public boolean isTablet() {
        // The masked size bucket is compared by order, so both the large and xlarge buckets count
        // as tablets.
        return (_activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public void initLoadingIndicator() {
    }

    public void showLoadingIndicator(String msg) {
    }

    public void hideLoadingIndicator() {
    }

    //check "Google Play Services" service available
    public boolean isGoogleApiAvailable() {
        // Only SUCCESS counts; any other status, such as one asking for an update, returns false.
        return (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(_activity) == ConnectionResult.SUCCESS);
    }

    public boolean isChinaRelease() {
        try {
            // Reads the boolean "china_build" manifest meta-data; a NameNotFoundException or an
            // absent key yields false.
            final ApplicationInfo ai = _activity.getPackageManager().getApplicationInfo(
                    _activity.getPackageName(), PackageManager.GET_META_DATA);
            return ai.metaData.getBoolean("china_build", false);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

    public boolean checkNotificationsPermission() {
        // Checks only the system-level notification setting for the app and ignores the _notifReg
        // flag.
        return NotificationManagerCompat.from(_activity).areNotificationsEnabled();
    }

    /**
     * When the system setting is off, this posts a dialog and returns false with _notifReg
     * unchanged; the game must call again after the user enables notifications for the flag to be
     * saved.
     */
    public boolean registerNotifications() {
        boolean notificationEnabled = checkNotificationsPermission();
        if (!notificationEnabled) {
            _activity.runOnUiThread(new Runnable() {
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
                    builder.setTitle(R.string.request_permission);
                    builder.setMessage(R.string.request_permission_notification);
                    builder.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent settingsIntent;
                            // On Android O and later the intent opens this app's own notification
                            // page; older versions get the general settings screen.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                settingsIntent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                                // NEW_TASK starts settings as its own task, and
                                // EXCLUDE_FROM_RECENTS keeps that task out of the recents list.
                                settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                settingsIntent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                            } else {
                                settingsIntent = new Intent(Settings.ACTION_SETTINGS);
                                settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            }

                            _activity.startActivity(settingsIntent);
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.create().show();
                }
            });
            // Returns before the user answers, because the dialog only runs later on the UI
            // thread.
            return false;
        } else {
            _notifReg = true;
            FirebaseNotificationCenter.enabled = _notifReg;
            // apply writes asynchronously; the in-memory flag and
            // FirebaseNotificationCenter.enabled change at once.
            PreferenceManager.getDefaultSharedPreferences(_activity).edit().putBoolean(KEY_NOTIFREG, _notifReg).apply();
            return _notifReg;
        }
    }

    public void unregisterNotifications() {
        // Only clears the flag; alarms already scheduled with AlarmManager are left in place.
        _notifReg = false;
        FirebaseNotificationCenter.enabled = _notifReg;
        PreferenceManager.getDefaultSharedPreferences(_activity).edit().putBoolean(KEY_NOTIFREG, _notifReg).apply();
    }

    /**
     * minute and second offset the fire time from now, and cycle greater than 0 makes the alarm
     * repeat; each call adds one (tag, id) entry, even when the tag is already listed.
     */
    public void scheduleNotification(String msg, String tag,int minute,int second,boolean isCheckMin,int cycle) {
        Calendar calendar = Calendar.getInstance();
        Log.d(TAG, "scheduleNotification now time " + System.currentTimeMillis());

        //유저가 설정한 시간대로 알람을 설치한다.(분단위)
        calendar.setTimeInMillis(System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(minute) + TimeUnit.SECONDS.toMillis(second));

        Log.d(TAG, "scheduleNotification set time " + calendar.getTime());

        // Zeroes only the seconds field, and Calendar.set leaves milliseconds as they were: from
        // 10:15:42.300 with minute 5 the alarm becomes 10:20:42.300, and then 10:20:00.300.
        if(isCheckMin == true){
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DATE), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),0);

            Log.d(TAG, "scheduleNotification set round sec time " + calendar.getTime());
        }

        // Finds the lowest free id at or above _notifID; on a collision the id goes up and the
        // scan restarts at index 0 (i = -1 then i++). With listed ids {0,1,3} and _notifID 0, it
        // tries 0, then 1, then 2, which is free.
        for(int i = 0; i < _notifList.size(); i++){
            if(Integer.valueOf(_notifList.get(i).second) == _notifID){
                _notifID++;
                i = -1;
            }
        }

        Intent intent = new Intent(_activity, NotificationCenter.class);
        // The id, message and tag go to the NotificationCenter broadcast as string extras.
        intent.putExtra("NotifID", Integer.toString(_notifID));
        intent.putExtra("NotifMsg", msg);
        intent.putExtra("NotifTag", tag);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The static field holds the id of the most recently scheduled alarm.
        NotificationCenter.notifId = _notifID;

        // The request code is the id, so each id gets its own PendingIntent; FLAG_CANCEL_CURRENT
        // replaces any earlier one with the same id and extras.
        PendingIntent contentIntent = PendingIntent.getBroadcast(_activity, _notifID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager) _activity.getSystemService(_activity.ALARM_SERVICE);

        if (cycle > 0) {
            // cycle is divided by 60 with integer division and used as whole hours: 1440 repeats
            // every 24 h, and 90 repeats every 1 h.
            am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 1000L * 60 * 60 * (cycle / 60), contentIntent);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), contentIntent);
        }


        // The entry is added after the alarm is set, and then the whole list is serialized again
        // as "tag,id:" records.
        _notifList.add(Pair.create(tag, Integer.toString(_notifID)));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_activity);
        StringBuilder saveList = new StringBuilder();
        for(Pair<String,String> data : _notifList) {
            saveList.append(data.first);
            saveList.append(",");
            saveList.append(data.second);
            saveList.append(":");
        }

        prefs.edit().putString(KEY_NOTIFLIST,saveList.toString()).apply();

        Log.d(TAG, "scheduleNotification tag " + tag + " " + intent.getStringExtra("NotifMsg"));
        Log.d(TAG, "scheduleNotification saveList " + saveList.toString());
    }

    /**
     * The first entry whose tag contains the argument as a substring decides the result; later
     * entries are not checked.
     */
    public boolean isNotificationScheduled(String tag) {
        for(Pair<String,String> data : _notifList) {
            if(data.first.contains(tag)){
                Log.d(TAG, "isNotificationScheduled tag " + tag + " is on the list");
                // Extras are not part of Intent matching, so this bare intent finds the scheduled
                // PendingIntent by component and request code alone.
                Intent intent = new Intent(_activity, NotificationCenter.class);
                //PendingIntent.FLAG_NO_CREATE will null if not current, not null if current
                PendingIntent pi = PendingIntent.getBroadcast(_activity, Integer.valueOf(data.second), intent, PendingIntent.FLAG_NO_CREATE);
                return pi != null;
            }
        }

        return false;
    }

    public String getScheduledNotifications() {
        // Builds one "tag id" line per entry; returns an empty string when nothing is listed.
        String str = "";

        for(Pair<String,String> data : _notifList) {
            str += data.first + " " + data.second + "\n";
        }
        Log.d(TAG, "getScheduledNotifications get all notifications: \n" + str);

        return str;
    }

    /**
     * Cancels only the first entry whose tag contains the argument, then persists the list even
     * when nothing matched.
     */
    public void cancelNotification(String tag) {
        for(Pair<String,String> data : _notifList) {
            if(!data.first.contains(tag)) continue;

            Intent intent = new Intent(_activity, NotificationCenter.class);
            AlarmManager am = (AlarmManager) _activity.getSystemService(_activity.ALARM_SERVICE);
            // Flag 0 returns the existing PendingIntent for this id, or creates a matching one,
            // and either form can cancel the alarm.
            PendingIntent pi = PendingIntent.getBroadcast(_activity, Integer.valueOf(data.second), intent, 0);

            Log.d(TAG, "cancelNotification " + "tag " + data.first + " message " + data.second);
            am.cancel(pi);

            _notifList.remove(data);
            // Stopping right after remove avoids a ConcurrentModificationException from the
            // for-each iterator and limits the cancel to one entry.
            break;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_activity);
        StringBuilder saveList = new StringBuilder();
        for(Pair<String,String> data : _notifList) {
            saveList.append(data.first);
            saveList.append(",");
            saveList.append(data.second);
            saveList.append(":");
        }
        prefs.edit().putString(KEY_NOTIFLIST,saveList.toString()).apply();
        Log.d(TAG, "cancelNotification saveList " + saveList.toString());
    }

    /**
     * Entries whose tag contains "ABSOLUTE" survive; their alarms stay set and they stay in the
     * list.
     */
    public void cancelAllNotifications() {
        Iterator<Pair<String, String>> it = _notifList.iterator();
        while(it.hasNext()){
            Pair<String, String> data = it.next();
            if(data.first.contains("ABSOLUTE")){
                continue;
            }

            Intent intent = new Intent(_activity, NotificationCenter.class);
            AlarmManager am = (AlarmManager) _activity.getSystemService(_activity.ALARM_SERVICE);
            PendingIntent pi = PendingIntent.getBroadcast(_activity, Integer.valueOf(data.second), intent, 0);

            Log.d("Notifications", "Cancel all... " + pi.toString());
            am.cancel(pi);

            // Iterator.remove deletes safely during iteration, unlike List.remove inside a
            // for-each loop.
            it.remove();
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_activity);
        StringBuilder saveList = new StringBuilder();
        for(Pair<String,String> data : _notifList) {
            saveList.append(data.first);
            saveList.append(",");
            saveList.append(data.second);
            saveList.append(":");
        }
        prefs.edit().putString(KEY_NOTIFLIST,saveList.toString()).apply();

        // Resetting to 0 is safe for kept entries because scheduleNotification skips any id that
        // is still listed.
        _notifID = 0;
        Log.d(TAG, "cancelAllNotifications cancelled all notifications");
        Log.d(TAG, "cancelAllNotifications saveList " + saveList.toString());
    }


    /**
     * GameShareManager Function
     */
    public void initGameShare() {
        // Every share call below delegates to the GameShareManager singleton, which holds the
        // subject, body, URL and image set through setGameShareInfo.
        GameShareManager.getInstance().init(_activity);
    }

    public void setGameShareInfo(String subject, String body, String bodyUrl, String imagePath) {
        GameShareManager.getInstance().setInfo(subject, body, bodyUrl, imagePath);
    }

    public void showGameShare() {
        GameShareManager.getInstance().showSheet();
    }

    public void showGameShareMail(String emailAddr) {
        GameShareManager.getInstance().showMail(emailAddr);
    }

    public void showGameShareTwitter() {
        GameShareManager.getInstance().showTwitter();
    }

    public void showGameShareFacebook() {
        GameShareManager.getInstance().showFacebook();
    }

    public void showGameShareLine() {
        GameShareManager.getInstance().showLine();
    }

    public void showGameShareInstagram() {
        GameShareManager.getInstance().showInstagram();
    }

    public void showGameShareWeibo() {
        GameShareManager.getInstance().showWeibo();
    }


    /**
     * AdsManager
     */
    public void pauseAdsLoading() {
        // Pauses four ad managers; the Nend manager has no pause or resume call here.
        AdsManager.getInstance().onPause();
        AdGenerationAds.getInstance().onPause();
        ImobileAds.getInstance().onPause();
        AdfurikunAdManager.getInstance().pause();
    }

    public void resumeAdsLoading() {
        AdsManager.getInstance().onResume();
        AdGenerationAds.getInstance().onResume();
        ImobileAds.getInstance().onResume();
        AdfurikunAdManager.getInstance().resume();
    }

    /**
     * Alert View
     */
    public void showAlert(final String title, final String msg, final String strNegative, final String strPositive, final String url) {
        // Built on the UI thread; TextUtils.isEmpty treats null as empty, so a null or empty label
        // leaves that button out.
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
                builder.setTitle(title);
                builder.setMessage(msg);
                if (!TextUtils.isEmpty(strNegative)) {
                    builder.setNegativeButton(strNegative, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                }
                if (!TextUtils.isEmpty(strPositive)) {
                    builder.setPositiveButton(strPositive, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The positive button always opens url in an external viewer; the
                            // negative one only cancels the dialog.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            _activity.startActivity(intent);
                        }
                    });
                }
                builder.create().show();
            }
        });
    }

    /**
     * AdMobAds
     */
    public void initAdmob(String deviceID) {
        // Must follow initInstance, because the overlay it passes is created there.
        AdsManager.getInstance().initialize(_activity, _relativeLayout, deviceID);
    }

    /**
     * The position and size arguments go through unchanged; AdsManager decides how to use them,
     * and bannerID keys later show and hide calls.
     */
    public void createAdmobBanner(int bannerID, String adUnitID, float centerX, float centerY,
                                  float baseWidth, float baseHeight, float refWidth, float refHeight, float viewWidth, float viewHeight, boolean isTile) {
        AdsManager.getInstance().addBanner(bannerID, adUnitID, centerX, centerY, baseWidth, baseHeight, refWidth, refHeight, viewWidth, viewHeight, isTile);
    }

    public void showAdmobBanner(int bannerID) {
        AdsManager.getInstance().showBanner(bannerID);
    }

    public void hideAdmobBanner(int bannerID) {
        AdsManager.getInstance().hideBanner(bannerID);
    }

    /**
     * Interstitials are keyed by adUnitID for the ready and show calls, while the rewarded video
     * takes no key after loading.
     */
    public void createAdmobInterstitial(String adUnitID, boolean isTile) {
        AdsManager.getInstance().addInterstitial(adUnitID, isTile);
    }

    public boolean isAdmobInterstitialReady(String adUnitID) {
        return AdsManager.getInstance().isInterstitialReady(adUnitID);
    }

    public void showAdmobInterstitial(String adUnitID, boolean isForce) {
        AdsManager.getInstance().showInterstitial(adUnitID, isForce);
    }

    public void createAdmobVideo(String adUnitID) {
        AdsManager.getInstance().loadRewardedVideo(adUnitID);
    }

    public boolean isAdmobVideoReady() {
        return AdsManager.getInstance().isRewardedVideoLoaded();
    }

    public void showAdmobVideo() {
        AdsManager.getInstance().showRewardedVideo();
    }

    public void createAdmobNative() {
    }


    /**
     * AdGeneration
     */
    public void initAdGeneration() {
        // Uses the same overlay as AdMob, so banners from both networks sit in one layer.
        AdGenerationAds.getInstance().init(_activity, _relativeLayout);
    }

    public void createAdGenerationBanner(int bannerID, String key, float centerX, float centerY, float baseWidth, float baseHeight, float refWidth, float refHeight, float viewWidth, float viewHeight, boolean isTile) {
        AdGenerationAds.getInstance().addBanner(bannerID, key, centerX, centerY, baseWidth, baseHeight, refWidth, refHeight, viewWidth, viewHeight, isTile);
    }

    public void showAdGenerationBanner(int bannerID) {
        AdGenerationAds.getInstance().showBanner(bannerID);
    }

    public void hideAdGenerationBanner(int bannerID) {
        AdGenerationAds.getInstance().hideBanner(bannerID);
    }


    /**
     * AidAds
     */
    public void initAID(final String appKey) {
        // An exception from the constructor is only printed, which leaves the controller null so
        // every later AID call does nothing.
        if (_aidSdkController == null) {
            _activity.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        _aidSdkController = new AidSdkController(appKey, _activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void showAIDDialog() {
        if (_aidSdkController != null) {
            _activity.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        // The exit ad is shown only when canShowExitAd returns false.
                        boolean paid = _aidSdkController.canShowExitAd();
                        if (!paid) {
                            _aidSdkController.show(AidSdkController.ShowTiming.ON_EXIT);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void startAIDLoading() {
        if (_aidSdkController != null) {
            _activity.runOnUiThread(new Runnable() {
                public void run() {
                    // Unlike showAIDDialog, a failure here is not caught inside the runnable.
                    _aidSdkController.startLoading();
                }
            });
        }
    }

    public void stopAIDLoading() {
        if (_aidSdkController != null) {
            _activity.runOnUiThread(new Runnable() {
                public void run() {
                    _aidSdkController.stopLoading();
                }
            });
        }
    }


    /**
     * Nend Ad
     */
    public void initNend() {
        // The Nend methods take spot ids as strings and parse them as decimal ints before calling
        // the manager.
        NendAdManager.getInstance().init(_activity);
    }

    public void createNendInterstitial(String key, String spotId) {
        try {
            // A non-numeric spotId logs and skips the load instead of throwing to the caller.
            NendAdManager.getInstance().loadInterstitial(key, Integer.parseInt(spotId));
        } catch (NumberFormatException e) {
            Log.d(TAG, "createNendInterstitial failed, spotId is not vaild.");
        }
    }

    public void showNendInterstitial() {
        NendAdManager.getInstance().showInterstitial();
    }

    public void createNendInterstitialVideo(String key, String spotId, String rewardKey, String rewardSpotId, boolean isTile) {
        try {
            // Both spot ids must parse; if either is non-numeric, nothing is added.
            NendAdManager.getInstance().addInterstitialVideo(key, Integer.parseInt(spotId), rewardKey, Integer.parseInt(rewardSpotId), isTile);
        } catch (NumberFormatException e) {
            Log.d(TAG, "createInterstitialVideo failed, spotId is not vaild.");
        }
    }

    public boolean isNendInterstitialVideoReady(String key) {
        try {
            return NendAdManager.getInstance().isInterstitialVideoReady(Integer.parseInt(key));
        } catch (NumberFormatException e) {
            // A non-numeric key is queried as spot -1 instead of failing.
            return NendAdManager.getInstance().isInterstitialVideoReady(-1);
        }
    }

    public void showNendInterstitialVideo(String key, boolean isForce) {
        try {
            NendAdManager.getInstance().showInterstitialVideo(Integer.parseInt(key), isForce);
        } catch (NumberFormatException e) {
            Log.d(TAG, "showNendInterstitialVideo failed, spotId is not vaild.");
        }
    }

    public void createNendFullBoard(String key, String spotId, boolean isTile) {
        try {
            NendAdManager.getInstance().addFullBoard(key, Integer.parseInt(spotId), isTile);
        } catch (NumberFormatException e) {
            Log.d(TAG, "createNendFullBoard failed, spotId is not vaild.");
        }
    }

    public boolean isNendFullBoardReady(String key) {
        try {
            return NendAdManager.getInstance().isFullBoardReady(Integer.parseInt(key));
        } catch (NumberFormatException e) {
            // Same fallback as the video check: an unparsable key becomes -1.
            return NendAdManager.getInstance().isFullBoardReady(-1);
        }
    }

    public void showNendFullBoard(String key, boolean isForce) {
        try {
            NendAdManager.getInstance().showFullBoard(Integer.parseInt(key), isForce);
        } catch (NumberFormatException e) {
            Log.d(TAG, "showNendFullBoard failed, spotId is not vaild.");
        }
    }


    /**
     * IMobile Ad
     */
    public void initImobile(String publisherID, String mediaID) {
        // The i-mobile calls pass spot ids through as strings, with no parsing.
        ImobileAds.getInstance().init(_activity, publisherID, mediaID);
    }

    public void createImobile(String spotID, boolean isTile) {
        ImobileAds.getInstance().loadInterstitial(spotID, isTile);
    }

    public boolean isImobileReady(String spotID) {
        return ImobileAds.getInstance().isInterstitialReady(spotID);
    }

    public void showImobile(String spotID, boolean isTile) {
        ImobileAds.getInstance().showInterstitial(spotID, isTile);
    }

    /**
     * Adfurikun Ad
     */
    public void initAdfurikun() {
        AdfurikunAdManager.getInstance().init(_activity);
    }

    public void createAdfurikunInterstitial(String appID, boolean isTile) {
        // Interstitials are keyed by appID, while reward video readiness and showing take no key.
        AdfurikunAdManager.getInstance().loadInterstitial(appID, isTile);
    }

    public boolean isAdfurikunInterstitialReady(String appID) {
        return AdfurikunAdManager.getInstance().isInterstitialReady(appID);
    }

    public void showAdfurikunInterstitial(String appID, boolean isTile) {
        AdfurikunAdManager.getInstance().showInterstitial(appID, isTile);
    }

    public void createAdfurikunVideo(String appID) {
        AdfurikunAdManager.getInstance().loadRewardVideo(appID);
    }

    public boolean isAdfurikunVideoReady() {
        return AdfurikunAdManager.getInstance().isVideoReady();
    }

    public void showAdfurikunVideo() {
        AdfurikunAdManager.getInstance().showRewardVideo();
    }

    public void createAdfurikunNativeVideo(String appID, float centerX, float centerY, float baseWidth, float baseHeight, float refWidth, float refHeight, float viewWidth, float viewHeight) {
        // Native video is placed in the shared overlay using the same kind of position and size
        // arguments as the banners.
        AdfurikunAdManager.getInstance().loadNativeVideo(_relativeLayout, appID, centerX, centerY, baseWidth, baseHeight, refWidth, refHeight, viewWidth, viewHeight);
    }

    public void showAdfurikunNativeVideo() {
        AdfurikunAdManager.getInstance().showNativeVideo();
    }

    public void hideAdfurikunNativeVideo() {
        AdfurikunAdManager.getInstance().hideNativeVideo();
    }


    /**
     * Yomob Ad
     */
    public void initYomob(String applicationID) {
    }

    public void createYomobVideo(String adID_str) {
    }

    /**
     * Always false, because the Yomob methods here do nothing.
     */
    public boolean isYomobVideoReady() {
        return false;
    }

    public void showYomobVideo() {
    }

    public void showYomobTestView() {
    }

    /**
     * AdBrix IAP Tracking
     */
    public void adBrixIAPTracking(String orderID, String productID, String productName, float price, String currency) {
        // Maps the currency by substring in a fixed order, so "KRW" or "KRW_X" map to KR_KRW; a
        // case-sensitive match means "usd" matches nothing, and tracking is skipped entirely.
        boolean isValid = true;
        IgawCommerce.Currency enumCurrency = IgawCommerce.Currency.US_USD;
        if (currency.contains("KRW")) {
            enumCurrency = IgawCommerce.Currency.KR_KRW;
        } else if (currency.contains("USD")) {
            enumCurrency = IgawCommerce.Currency.US_USD;
        } else if (currency.contains("JPY")) {
            enumCurrency = IgawCommerce.Currency.JP_JPY;
        } else if (currency.contains("EUR")) {
            enumCurrency = IgawCommerce.Currency.EU_EUR;
        } else if (currency.contains("GBP")) {
            enumCurrency = IgawCommerce.Currency.UK_GBP;
        } else if (currency.contains("CHY")) {
            enumCurrency = IgawCommerce.Currency.CH_CHY;
        } else if (currency.contains("TWD")) {
            enumCurrency = IgawCommerce.Currency.TW_TWD;
        } else if (currency.contains("HKD")) {
            enumCurrency = IgawCommerce.Currency.HK_HKD;
        } else {
            isValid = false;
        }
        if (isValid) {
            // The same fixed attribute values and category "cat1" are sent with every purchase.
            HashMap<String, String> attr = new HashMap<String, String>();
            attr.put("att1", "value1");
            attr.put("att2", "value2");
            attr.put("att3", "value3");
            IgawCommerceProductAttrModel productAttr = new IgawCommerceProductAttrModel(attr);

            //구매완료
            IgawAdbrix.purchase(_activity, orderID, IgawCommerceProductModel.create(productID, productName,
                            price, 0.0, 1, enumCurrency, IgawCommerceProductCategoryModel.create("cat1"), productAttr),
                    IgawCommerce.IgawPaymentMethod.MobilePayment);
        }
    }

    /**
     * WebView
     */
    public void initWebView() {
        // Creates the controller on the UI thread; the other web view methods reach it through
        // WebViewController.getInstance().
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                new WebViewController(_activity).init(_activity);
            }
        });
    }

    public void hideWebView() {
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                WebViewController.getInstance().hide();
            }
        });
    }

    public boolean isWebViewVisible() {
        // Reads the view's visibility on the caller's thread, unlike hide and show, which post to
        // the UI thread.
        return (WebViewController.getInstance().webView.getVisibility() == View.VISIBLE);
    }

    public void openUrl(String url, boolean isWebView) {
        if (isWebView) {
            // The in-app path calls loadPage on the caller's thread; the other path hands the URL
            // to an external viewer.
            WebViewController.getInstance().loadPage(url);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            _activity.startActivity(intent);
        }
    }

    //PreLoadWebView
    public void preLoadUrl(final String url){
        // Loads the page without showing it; isUrlPreLoaded and showPreLoadedUrl then read and
        // display the same controller's page.
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                WebViewController.getInstance().loadPageImmediately(url);
            }
        });
    }

    public boolean isUrlPreLoaded(){
        return WebViewController.getInstance().isLoaded();
    }

    public void showPreLoadedUrl(){
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                WebViewController.getInstance().show();
            }
        });
    }

    /**
     * Native entry points through which Java reports general callbacks and ad video and
     * interstitial events to the game.
     */
    public static native void onCommonCallback(String callback, String info);

    public static native void onAdsVideoStarted();

    public static native void onAdsVideoClosed();

    public static native void onAdsVideoReward();

    public static native void onAdsVideoReady();

    public static native void onAdsVideoFailed();

    public static native void onAdsInterstitialStarted();

    public static native void onAdsInterstitialClosed();

    public static native void onAdsInterstitialReward();

    public static native void onAdsInterstitialReady();

    public static native void onAdsInterstitialFailed();

}
