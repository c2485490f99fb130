/*
 * Robolectric tests of the game's device queries, share sheet, alert dialog and in-app WebView,
 * each called through CommonFunction after a normal launch. install and installSharer register
 * packages and ACTION_SEND handlers with Robolectric's PackageManager so the code under test can
 * find them. Sharing needs initGameShare and setGameShareInfo before any show call. Results are
 * read from the next started activity, the content URI handed out under the GameShare authority,
 * and the callbacks the game side received.
 */
package com.galridex.gameengine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

public class ShareWebAlertDeviceTest extends AppTestBase {

    private void install(String packageName) {
        // Only a package name is registered, which is enough for installed-app checks by name.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /** Installs an app that takes ACTION_SEND of the given type. */
    private void installSharer(String packageName, String type) {
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = packageName;
        // The activity name is the package name plus ".Share", which the direct-share test expects
        // as the explicit target component.
        resolve.activityInfo.name = packageName + ".Share";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType(type), resolve);
    }

    @Test
    public void deviceInfoComesFromTheAppAndTheDevice() throws Exception {
        launch();
        // The model is expected cut to its first 25 characters ("Galridex Phone Model X wi"), and
        // the region comes from the default locale's country, JP.
        ShadowBuild.setModel("Galridex Phone Model X with a long name");
        Locale.setDefault(Locale.JAPAN);

        assertEquals("com.galridex.bentopuzzle", game.getPackageName());
        assertEquals("1.0", game.getPackageVersion());
        assertEquals(android.os.Build.VERSION.RELEASE, game.getOSVersion());
        assertEquals("Galridex Phone Model X wi", game.getModelName());
        assertEquals("JP", game.getRegion());
        // The time is in whole seconds: the millisecond clock divided by 1000.
        assertEquals(ShadowSystem.currentTimeMillis() / 1000L, game.getCurrentTime());
        assertFalse(game.isTablet());

        // The queried name is a prefix of the installed package's name and is expected to count
        // once that package exists; Google API availability likewise follows installing
        // com.google.android.gms.
        assertFalse(game.isAppInstalled("jp.naver.line"));
        assertFalse(game.isGoogleApiAvailable());
        install("jp.naver.line.android");
        install("com.google.android.gms");
        assertTrue(game.isAppInstalled("jp.naver.line"));
        assertTrue(game.isGoogleApiAvailable());

        assertFalse(game.isChinaRelease());
        // Setting china_build in the app's meta-data after launch flips the result, so the flag is
        // read on each call.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putBoolean("china_build", true);
        assertTrue(game.isChinaRelease());
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void largeScreenIsATablet() {
        launch();
        assertTrue(game.isTablet());
    }

    @Test
    public void shareSheetSendsTextLinkAndAssetImage() {
        launch();
        // Before initGameShare, showGameShare is expected to do nothing: no activity starts and no
        // callback is sent.
        game.showGameShare();
        assertNull(nextStartedActivity());
        assertTrue(received().isEmpty());

        game.initGameShare();
        // The image name is relative, so it is expected to be copied into the files dir and shared
        // under the share_files path of the GameShare authority.
        game.setGameShareInfo("Bento Puzzle", "I packed 100 bentos!", "https://example.org/bento", "share.png");
        game.showGameShare();

        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        // The shared text joins the message and the link with one space, and the title becomes the
        // subject.
        assertEquals("I packed 100 bentos! https://example.org/bento", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Bento Puzzle", send.getStringExtra(Intent.EXTRA_SUBJECT));
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.galridex.bentopuzzle.GameShare/share_files/share.png", image.toString());
        assertTrue(new File(activity.getFilesDir(), "share.png").exists());
        // A share that starts reports 1 through onCommonCallback.
        assertEquals(Collections.singletonList("onCommonCallback GameShare 1"), received());

        // Querying the URI must return the _data column and the file's display name.
        try (Cursor cursor = activity.getContentResolver().query(image, null, null, null, null)) {
            assertTrue(Arrays.asList(cursor.getColumnNames()).contains("_data"));
            assertTrue(cursor.moveToFirst());
            assertEquals("share.png", cursor.getString(cursor.getColumnIndex("_display_name")));
        }
    }

    @Test
    public void shareToAnInstalledAppSendsToItAndAMissingOneOpensItsStorePage() throws Exception {
        launch();
        File shot = new File(activity.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            out.write(new byte[] {1, 2, 3});
        }
        // Only the app behind showGameShareTwitter is registered as an image sharer. The one
        // behind showGameShareFacebook is missing, so that call opens its store page and reports
        // 0.
        installSharer("com.twitter.android", "image/*");
        game.initGameShare();
        // An absolute path already inside the files dir is shared under the same share_files path,
        // keeping its file name.
        game.setGameShareInfo("Bento", "High score", "https://example.org", shot.getAbsolutePath());

        game.showGameShareTwitter();
        Intent tweet = nextStartedActivity();
        assertEquals(new ComponentName("com.twitter.android", "com.twitter.android.Share"), tweet.getComponent());
        assertEquals("High score https://example.org", tweet.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = tweet.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.galridex.bentopuzzle.GameShare/share_files/shot.png", image.toString());

        game.showGameShareFacebook();
        assertEquals("market://details?id=com.facebook.katana", nextStartedActivity().getDataString());
        assertEquals(Arrays.asList("onCommonCallback GameShare 1", "onCommonCallback GameShare 0"), received());
    }

    @Test
    public void mailGoesToTheMailAppWithTheAddressAndNoCallback() {
        launch();
        // The mail app is registered for text/plain. showGameShareMail sends to it directly with
        // the address in EXTRA_EMAIL and, unlike the other shares, sends no callback.
        installSharer("com.google.android.gm", "text/plain");
        game.initGameShare();
        game.setGameShareInfo("Bento", "Play with me", "https://example.org", "");

        game.showGameShareMail("friend@example.org");

        Intent mail = nextStartedActivity();
        assertEquals("com.google.android.gm", mail.getComponent().getPackageName());
        assertArrayEquals(new String[] {"friend@example.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(received().isEmpty());
    }

    @Test
    public void alertOpensTheUrlFromItsPositiveButton() {
        launch();
        // The last argument is what the positive button opens, seen as the data of the activity
        // started after the click.
        game.showAlert("Update", "A new version is out", "Later", "Update", "market://details?id=com.galridex.bentopuzzle");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update", shadowOf(dialog).getTitle().toString());
        assertEquals("A new version is out", shadowOf(dialog).getMessage().toString());
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=com.galridex.bentopuzzle", nextStartedActivity().getDataString());
    }

    @Test
    public void alertWithOnlyANegativeButtonShowsIt() {
        launch();
        // An empty positive label is expected to hide that button (GONE), while the negative one
        // shows its label.
        game.showAlert("Sorry", "Try again later", "OK", "", "");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
    }

    @Test
    public void webViewOpensHidesAndKeepsStoreLinksOutside() {
        launch();
        game.initWebView();
        // With true, the page loads in the in-app WebView, which is attached to a parent and
        // reported visible.
        game.openUrl("https://example.org/notice", true);
        WebView webView = WebViewController.getInstance().webView;
        assertTrue(webView.getParent() != null);
        assertEquals("https://example.org/notice", shadowOf(webView).getLastLoadedUrl());
        assertTrue(game.isWebViewVisible());

        String store = "https://play.google.com/store/apps/details?id=com.galridex.bentopuzzle";
        // A store link is taken out of the WebView (true) and started as an activity, while an
        // ordinary link returns false and stays inside.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, store));
        assertEquals(store, nextStartedActivity().getDataString());
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.org/next"));

        game.hideWebView();
        assertFalse(game.isWebViewVisible());
    }

    @Test
    public void preloadedPageIsShownLaterAndABrowserOpensOtherwise() {
        launch();
        game.initWebView();
        assertFalse(game.isUrlPreLoaded());

        // Preloading loads the page without showing the WebView; showPreLoadedUrl then makes it
        // visible with that page as the last load.
        game.preLoadUrl("https://example.org/event");
        assertTrue(game.isUrlPreLoaded());
        assertFalse(game.isWebViewVisible());
        game.showPreLoadedUrl();
        assertTrue(game.isWebViewVisible());
        assertEquals("https://example.org/event", shadowOf(WebViewController.getInstance().webView).getLastLoadedUrl());

        // With false, the URL goes out through ACTION_VIEW instead of the WebView.
        game.openUrl("https://example.org/browser", false);
        Intent browser = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/browser", browser.getDataString());
    }
}
