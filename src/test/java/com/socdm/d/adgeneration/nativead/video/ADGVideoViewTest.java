/*
 * Drives ADGVideoView under Robolectric with a shadow media player that reports a 10,000 ms
 * duration. The main looper is idled by hand, and CacheService's static cache directory is reset
 * before each test. The tests cover local files, URLs already in the disk cache, URLs downloaded
 * to a partial file and then cached, closing a stopped download, measuring by aspect ratio,
 * retrying after an error, and ignoring empty or null videos. playState and targetState are read
 * as raw ints: setVideo gives 1, preparing gives 2, start gives 3, pause sets the target to 4, an
 * error gives -1 and a stop gives 0.
 */
package com.socdm.d.adgeneration.nativead.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import com.socdm.d.adgeneration.nativead.ADGVideo;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ADGVideoViewTest {
    private Activity activity;
    private ADGVideoView view;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Every data source gets a 10,000 ms duration and a zero preparation delay, so preparing
        // completes on the next idle.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10_000, 0));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new ADGVideoView(activity);
        // Clears the static cacheDir so that each test starts with an uninitialized disk cache;
        // otherwise the value would carry over from an earlier test.
        Field cacheDir = CacheService.class.getDeclaredField("cacheDir");
        cacheDir.setAccessible(true);
        cacheDir.set(null, null);
    }

    @After
    public void tearDown() {
        // Only tests that called serve have a server to stop.
        if (server != null) {
            server.stop(0);
        }
    }

    // an http url on this machine's loopback, answered by the handler
    private String serve(HttpHandler handler) throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Daemon threads keep a handler that is still writing from holding the JVM open after the
        // tests.
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task);
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", handler);
        server.start();
        // Every path is answered, because the handler is registered at the root context.
        return "http://localhost:" + server.getAddress().getPort() + "/creative.mp4";
    }

    private File media(String name, int size) throws Exception {
        File file = new File(activity.getFilesDir(), name);
        // The bytes follow i modulo 256, so the content comparisons catch reordered or dropped
        // chunks.
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) i;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /**
     * Runs the main looper's queued tasks, which is where the player's prepared callbacks arrive.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DataSource source(String path) {
        return DataSource.toDataSource(path);
    }

    @Test
    public void localVideoPreparesAndMovesThePlayAndTargetStates() throws Exception {
        File file = media("ad.mp4", 1000);
        view.setVideo(new ADGVideo(file.getPath()));
        assertEquals(1, view.playState);
        // The seek is requested before preparing finishes; the position checked after idle shows
        // that it was applied.
        view.seekTo(2000);
        idle();

        assertEquals(source(file.getPath()), shadowOf(view.mediaPlayer).getDataSource());
        assertEquals(2, view.playState);
        assertEquals(2000, view.getCurrentPosition());
        assertEquals(10_000, view.getDuration());

        view.start();
        assertEquals(3, view.playState);
        assertEquals(3, view.targetState);
        view.pause();
        assertEquals(4, view.targetState);

        // Stopping drops the player, so the play state returns to 0 and the duration to -1, while
        // the target state keeps the paused value 4.
        view.stopPlayback();
        assertNull(view.mediaPlayer);
        assertEquals(0, view.playState);
        assertEquals(4, view.targetState);
        assertEquals(-1, view.getDuration());
    }

    @Test
    public void cachedUrlPlaysFromTheCache() {
        // This URL is never fetched; its cache entry is written directly from three bytes.
        String url = "https://ads.example/creative.mp4";
        assertTrue(CacheService.initializeDiskCache(activity));
        assertFalse(CacheService.containsKeyDiskCache(url));
        CacheService.putToDiskCache(url, new ByteArrayInputStream(new byte[] {1, 2, 3}));

        view.setVideo(new ADGVideo(url));
        idle();

        // The player reads the cached file's path, not the URL.
        assertEquals(source(CacheService.getFilePathDiskCache(url)), shadowOf(view.mediaPlayer).getDataSource());
        assertEquals(2, view.playState);
    }

    @Test
    public void uncachedUrlIsDownloadedPlayedWhileBufferedAndCached() throws Exception {
        File file = media("remote.mp4", 400_000);
        // A file URI lets the download run without a server.
        String url = file.toURI().toString();

        view.setVideo(new ADGVideo(url));
        // Polls for up to 200 × 50 ms = 10 s, idling each pass so that main-looper callbacks can
        // run.
        for (int i = 0; i < 200 && !CacheService.containsKeyDiskCache(url); i++) {
            Thread.sleep(50);
            idle();
        }

        assertArrayEquals(Files.readAllBytes(file.toPath()),
                Files.readAllBytes(new File(CacheService.getFilePathDiskCache(url)).toPath()));
        // The partial download is named after the URL's SHA-1 in the cache dir. The player was
        // given this file, and the file is gone once the complete copy is cached.
        File partial = new File(activity.getCacheDir(), Utils.sha1(url) + ".mp4");
        assertEquals(source(partial.getPath()), shadowOf(view.mediaPlayer).getDataSource());
        assertFalse(partial.exists());
        assertEquals(3, view.targetState);
        // prepared from the partial file; playing too when the download was still going once it was prepared
        assertTrue(view.playState == 2 || view.playState == 3);
    }

    @Test
    public void downloadWithoutContentLengthIsCached() throws Exception {
        byte[] body = Files.readAllBytes(media("chunked.mp4", 300_000).toPath());
        String url = serve(exchange -> {
            exchange.sendResponseHeaders(200, 0); // chunked: no Content-Length
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });

        view.setVideo(new ADGVideo(url));
        for (int i = 0; i < 200 && !CacheService.containsKeyDiskCache(url); i++) {
            Thread.sleep(50);
            idle();
        }

        assertTrue(CacheService.containsKeyDiskCache(url));
        assertArrayEquals(body, Files.readAllBytes(new File(CacheService.getFilePathDiskCache(url)).toPath()));
    }

    @Test
    public void stoppedDownloadClosesItsConnection() throws Exception {
        CountDownLatch closed = new CountDownLatch(1);
        String url = serve(exchange -> {
            // 20,000,000 bytes sent as 16 KiB chunks with 10 ms pauses take about 1221 × 10 ms ≈
            // 12 s, so the download is still running when it is stopped.
            exchange.sendResponseHeaders(200, 20_000_000L);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int sent = 0; sent < 20_000_000; sent += 16384) {
                    out.write(new byte[16384]);
                    out.flush();
                    Thread.sleep(10);
                }
            } catch (IOException | InterruptedException e) {
                // Any write that throws, as happens once the client closes the connection, counts
                // the latch down.
                closed.countDown();
            }
        });

        view.setVideo(new ADGVideo(url));
        File partial = new File(activity.getCacheDir(), Utils.sha1(url) + ".mp4");
        // Waits up to 5 s for the partial file to appear, then another 200 ms so that some data
        // has been written before the stop.
        for (int i = 0; i < 100 && !partial.exists(); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(200);
        view.stopPlayback();

        // Gives the server 5 s to notice that the connection was closed.
        assertTrue(closed.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void measureKeepsTheVideosAspectRatio() throws Exception {
        // Sets the private video size directly, with no real video loaded.
        for (String name : new String[] {"videoWidth", "videoHeight"}) {
            Field field = ADGVideoView.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setInt(view, name.equals("videoWidth") ? 1600 : 900);
        }

        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // A 1600×900 video in an exact 800×800 box keeps its width of 800 and gets a height of 800
        // × 900 / 1600 = 450.
        assertEquals(800, view.getMeasuredWidth());
        assertEquals(450, view.getMeasuredHeight());

        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY));
        // With the height fixed at 360 and the width capped at 1000, the width becomes 360 × 1600
        // / 900 = 640.
        assertEquals(640, view.getMeasuredWidth());
        assertEquals(360, view.getMeasuredHeight());
    }

    @Test
    public void errorIsRetriedUntilThePlayerIsPreparedAgain() throws Exception {
        File file = media("ad.mp4", 1000);
        view.setVideo(new ADGVideo(file.getPath()), false);
        idle();
        MediaPlayer failed = view.mediaPlayer;

        // Fires the shadow player's error listener as if the player had failed, which sets the
        // play state to -1.
        shadowOf(failed).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals(-1, view.playState);
        // the Timer thread swaps the player; the main looper prepares it
        for (int i = 0; i < 100 && (view.mediaPlayer == failed || view.playState != 2); i++) {
            Thread.sleep(50);
            idle();
        }

        assertNotSame(failed, view.mediaPlayer);
        assertEquals(2, view.playState);
        // The prepared log line may be written after the state change, so this waits up to another
        // 5 s for it.
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("ADG").stream()
                .noneMatch(log -> log.msg.startsWith("MediaPlayer is prepared")); i++) {
            Thread.sleep(50);
        }
        assertTrue(ShadowLog.getLogsForTag("ADG").stream().anyMatch(log -> log.msg.startsWith("MediaPlayer is prepared")));
    }

    @Test
    public void invalidVideoDoesNothing() {
        // An empty path and a null video both leave no player and the state at 0.
        view.setVideo(new ADGVideo(""));
        view.setVideo(null);
        assertNull(view.mediaPlayer);
        assertEquals(0, view.playState);
    }
}
