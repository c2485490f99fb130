/*
 * Builds Android ACTION_SEND intents from one shared set of subject, text, link and image. Sharing
 * goes either through the system chooser or straight to a matching installed app. init with an
 * activity must come first; before that, setInfo and every show method only log and return.
 * setInfo stores the content, showSheet uses the chooser, and the other show methods pass
 * candidate package names to shareToApps, which opens a store page when no match is found. An
 * image is copied from the assets into internal storage when possible and attached as a
 * FileProvider URI, and outcomes go to CommonFunction.onCommonCallback as "1" or "0".
 */
package com.galridex.bentopuzzle;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import com.galridex.gameengine.CommonFunction;
import com.galridex.gameengine.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class GameShareManager {

    /**
     * Created lazily by the synchronized getInstance and kept for the life of the process.
     */
    private static GameShareManager     instance;
    private Activity                    activity;
    private String                      subject;
    private String                      text;
    private String                      link;
    private String                      imagePath;
    /**
     * Set only by showMail and cleared by init, setInfo and the end of shareToApps. While it is
     * non-empty, shareToApps sends no callback.
     */
    private String                      email;
    /**
     * Stays false until init; setInfo and every show method check it.
     */
    private boolean                     inited = false;

    public static synchronized GameShareManager getInstance()
    {
        if(instance == null)
        {
            instance = new GameShareManager();
        }
        return instance;
    }

    private GameShareManager()
    {
    }

    /**
     * All content resets to empty strings, so sharing right after init sends text " " (empty text,
     * a space, empty link) with no image.
     */
    public void init(Activity activity)
    {
        this.activity = activity;
        subject = "";
        text = "";
        link = "";
        imagePath = "";
        email = "";
        inited = true;
    }

    /**
     * Any pending email address is cleared; a null or blank imagePath gives a text-only share.
     */
    public void setInfo(String subject, String text, String link, String imagePath)
    {
        if(!inited)
        {
            Log.d("GameShare", "setInfo return [NotInited]");
            return;
        }

        this.subject = subject;
        this.text = text;
        this.link = link;
        this.imagePath = imagePath;
        this.email = "";
    }

    public void showSheet()
    {
        if(!inited)
        {
            Log.d("GameShare", "showSheet return [NotInited]");
            return;
        }

        String type = "text/plain";
        File imageFile = null;
        // Only a path with non-whitespace characters counts, e.g. "  " stays text/plain; the trim
        // check already covers isEmpty.
        if(imagePath != null && imagePath.trim().equals("") == false && imagePath.isEmpty() == false)
        {
            type = "image/*";
            // The asset copy is tried first. If it fails, the name is used as a file path as
            // given, without checking that the file exists.
            imageFile = copyAssetToFile(imagePath);
            if(imageFile == null)
            {
                imageFile = new File(imagePath);
            }
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(type);
        // The read grant lets the receiving app open the attached content URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Text and link are joined with one space, e.g. "Hi" and "x" become "Hi x".
        shareIntent.putExtra(Intent.EXTRA_TEXT, text + " " + link);
        if(imageFile != null)
        {
            Log.d("GameShare", "shareImage " + imageFile.toString());
            Uri imageUri = FileProvider.getUriForFile(this.activity
                    , "com.galridex.bentopuzzle.GameShare"
                    , imageFile);
            if(imageUri != null)
            {
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            }
        }
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        activity.startActivity(Intent.createChooser(shareIntent, subject));
        // "1" is reported as soon as the chooser starts, whether or not the user finishes the
        // share.
        CommonFunction.onCommonCallback("GameShare", "1");
    }

    public void showFacebook()
    {
        if(!inited)
        {
            Log.d("GameShare", "showFacebook return [NotInited]");
            return;
        }
        String[] packages = {"com.facebook.katana"};
        shareToApps(packages);
    }

    public void showLine()
    {
        if(!inited)
        {
            Log.d("GameShare", "showLine return [NotInited]");
            return;
        }
        String[] packages = {"jp.naver.line.android"};
        shareToApps(packages);
    }

    public void showMail(String email)
    {
        if(!inited)
        {
            Log.d("GameShare", "showMail return [NotInited]");
            return;
        }
        this.email = email;
        // Matched by substring, so any package whose name contains this string qualifies. The
        // stored address fills EXTRA_EMAIL and suppresses the callbacks.
        String[] packages = {"android.gm"};
        shareToApps(packages);
    }

    public void showTwitter()
    {
        if(!inited)
        {
            Log.d("GameShare", "showTwitter return [NotInited]");
            return;
        }
        // The first resolver entry matching any candidate is used, but the store fallback always
        // opens the first candidate.
        String[] packages = {"com.twitter.android", "com.twidroid", "com.handmark.tweetcaster", "com.thedeck.android"};
        shareToApps(packages);
    }

    public void showInstagram()
    {
        if(!inited)
        {
            Log.d("GameShare", "showInstagram return [NotInited]");
            return;
        }
        String[] packages = {"com.instagram.android"};
        shareToApps(packages);
    }

    public void showWeibo()
    {
        if(!inited)
        {
            Log.d("GameShare", "showWeibo return [NotInited]");
            return;
        }
        String[] packages = {"com.sina.weibo"};
        shareToApps(packages);
    }

    /**
     * Any exception, including one from a failed startActivity, is caught and printed, and then
     * the email is still cleared.
     */
    private void shareToApps(String[] packageName)
    {
        try
        {
            String type = "text/plain";
            File imageFile = null;
            if(imagePath != null && imagePath.trim().equals("") == false && imagePath.isEmpty() == false)
            {
                type = "image/*";
                imageFile = copyAssetToFile(imagePath);
                if(imageFile == null)
                {
                    imageFile = new File(imagePath);
                }
            }

            Intent shareIntent = findShareIntent(packageName, type);
            // With no match, "0" is reported only when no email is pending, and then the store
            // page of packageName[0] is opened.
            if(shareIntent == null)
            {
                if(this.email.equals(""))
                {
                    CommonFunction.onCommonCallback("GameShare", "0");
                }
                // target app not installed: open its store page
                Intent storeIntent = new Intent(Intent.ACTION_VIEW);
                storeIntent.setData(Uri.parse("market://details?id=" + packageName[0]));
                activity.startActivity(storeIntent);
            }
            else
            {
                shareIntent.putExtra(Intent.EXTRA_TEXT, this.text + " " + this.link);
                if(imageFile != null)
                {
                    Log.d("GameShare", "shareImage " + imageFile.toString());
                    Uri imageUri = FileProvider.getUriForFile(this.activity
                            , "com.galridex.bentopuzzle.GameShare"
                            , imageFile);
                    if(imageUri != null)
                    {
                        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    }
                }
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, this.subject);
                // EXTRA_EMAIL is always set, holding a one-element array with "" when no address
                // was given.
                shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                activity.startActivity(shareIntent);

                if(this.email.equals(""))
                {
                    CommonFunction.onCommonCallback("GameShare", "1");
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Clearing here means the next share reports callbacks again, even after a failure.
        this.email = "";
    }

    /**
     * Writes the asset to getFilesDir under the same relative name, replacing any earlier copy. It
     * returns null on any IOException, such as a missing asset or a subdirectory in the name that
     * does not exist yet.
     */
    private File copyAssetToFile(String fileName)
    {
        File outputFile = new File(this.activity.getFilesDir(), fileName);
        InputStream in = null;
        FileOutputStream out = null;

        try {
            in = this.activity.getAssets().open(fileName);
            out = new FileOutputStream(outputFile);

            byte[] buffer = new byte[1024];
            int read;
            // read returns -1 at end of stream, so the loop copies up to 1024 bytes per pass until
            // then.
            while((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            out.close();
            // Nulling after close stops the finally block from closing the stream a second time.
            out = null;
            in.close();
            in = null;
            return outputFile;
        }
        catch(IOException e) {
            // copy failed: caller falls back to the plain path
        }
        finally
        {
            try{
                if(out != null) {
                    out.close();
                }
            } catch(IOException e) {}
            try{
                if(in != null) {
                    in.close();
                }
            } catch(IOException e) {}
        }
        return null;
    }

    private Intent findShareIntent(String[] packageName, String type)
    {
        // Lists every activity that accepts ACTION_SEND for this MIME type. Resolver order drives
        // the outer loop, so an earlier installed app wins over an earlier candidate name.
        // setClassName pins the intent to that one activity.
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType(type);
        List<ResolveInfo> resInfo = this.activity.getPackageManager().queryIntentActivities(shareIntent, 0);
        for (ResolveInfo info : resInfo)
        {
            for(int i = 0 ; i < packageName.length ; i++)
            {
                if (info.activityInfo.packageName.contains(packageName[i]))
                {
                    shareIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    return shareIntent;
                }
            }
        }
        return null;
    }
}
