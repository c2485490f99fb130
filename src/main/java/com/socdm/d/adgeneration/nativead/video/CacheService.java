/*
 * Keeps downloaded video media as files in an adg-video-cache folder under the app's cache
 * directory. initializeDiskCache has to succeed first: until then fileFor gives null, so lookups
 * answer false or null and puts fail. putToDiskCache writes a stream into the url's file, and
 * containsKeyDiskCache and getFilePathDiskCache find that file again.
 */
package com.socdm.d.adgeneration.nativead.video;

import android.content.Context;

import com.socdm.d.adgeneration.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The disk cache of downloaded video media, one file per url, named by the url's SHA-1.
 */
class CacheService {
    private static File cacheDir;

    static synchronized boolean initializeDiskCache(Context context) {
        // After a success later calls keep the first directory; after a failure the next call
        // tries again.
        if (cacheDir == null) {
            File dir = new File(context.getCacheDir(), "adg-video-cache");
            // An existing directory is reused; otherwise mkdirs has to create it, or cacheDir
            // stays null.
            if (dir.isDirectory() || dir.mkdirs()) {
                cacheDir = dir;
            }
        }
        return cacheDir != null;
    }

    private static File fileFor(String url) {
        return cacheDir == null ? null : new File(cacheDir, Utils.sha1(url));
    }

    static boolean containsKeyDiskCache(String url) {
        File file = fileFor(url);
        return file != null && file.isFile();
    }

    static String getFilePathDiskCache(String url) {
        File file = fileFor(url);
        return file == null ? null : file.getAbsolutePath();
    }

    /**
     * Copies the stream into the cache under the url and closes it.
     */
    static boolean putToDiskCache(String url, InputStream inputStream) {
        File file = fileFor(url);
        if (file == null) {
            Streams.closeStream(inputStream);
            return false;
        }
        FileOutputStream out = null;
        try {
            // Opening the file truncates anything cached earlier for the same url.
            out = new FileOutputStream(file);
            byte[] buffer = new byte[16384];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            LogUtils.w("Failed to cache " + url, e);
            // The partly written file is removed so containsKeyDiskCache does not report a broken
            // entry.
            file.delete();
            return false;
        } finally {
            // Both streams are closed on every path, success or failure.
            Streams.closeStream(out);
            Streams.closeStream(inputStream);
        }
    }
}
