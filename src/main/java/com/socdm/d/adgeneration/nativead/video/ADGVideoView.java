/*
 * Plays a muted video ad inside a FrameLayout that holds a TextureView. An Android MediaPlayer is
 * prepared asynchronously, either from a local file path or from a background task that streams
 * the URL into a file in the app cache directory and starts, pauses or resumes the player as
 * enough bytes arrive. Two fields drive behaviour: playState records what the player is doing, and
 * targetState records what callers asked for. This lets start, pause and seekTo calls made before
 * preparation be honoured later by the MediaPlayer callbacks. The surface callbacks attach the
 * player when the texture appears and tear everything down when it goes away, and onMeasure keeps
 * the video's aspect ratio.
 */
package com.socdm.d.adgeneration.nativead.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.MediaController;

import com.socdm.d.adgeneration.nativead.ADGVideo;
import com.socdm.d.adgeneration.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ADGVideoView extends FrameLayout implements TextureView.SurfaceTextureListener, MediaController.MediaPlayerControl {
    /**
     * Values for playState and targetState; only STATE_PLAYING is package-visible, so other
     * classes in this package can compare against it.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;

    /**
     * The ad passed to setVideo; package-visible so RetryTimerTask can reload its media file.
     */
    ADGVideo video;
    /**
     * Either a local file path or a remote URL; resolveCachePath replaces a URL with a cached file
     * path when one exists.
     */
    private String mediaPath;
    private Context context;
    private SurfaceTexture surfaceTexture;
    private TextureView textureView;
    private PlaybackListener playbackListener;
    private int videoWidth;
    private int videoHeight;
    /**
     * Seek target held until the player is ready; zero means none is pending, so a request for
     * position 0 before preparation is not remembered.
     */
    private int seekPosition;
    private Handler handler;
    /**
     * Set by halt and cleared by loadSource; the download loop reads it under this view's lock and
     * stops posting playback actions once it is set.
     */
    private boolean stopRequested;
    private int bufferPercentage;
    /**
     * Limits recovery: retryOnError and the download failure handler each act only while this is
     * zero, and each increments it; loadSource resets it to zero.
     */
    private int retryCount;
    /**
     * Read by RetryTimerTask to decide whether to call start after reloading; init sets it to
     * true.
     */
    boolean startAfterError;

    /**
     * State of the VideoView:
     * (-1) Error
     * (0)  Idle
     * (1)  Preparing
     * (2)  Prepared  (MediaPlayer is ready)
     * (3)  Playing   (video is playing)
     * (4)  Paused    (video is paused)
     * (5)  Completed (Resumable)
     */

    int playState = STATE_IDLE;

    /**
     * Target State of the VideoView:
     * (-1) Error
     * (0)  Idle
     * (3)  Playing
     * (4)  Paused
     * (5)  Completed (Resumable by start)
     */
    int targetState = STATE_IDLE;
    /**
     * The running download, or null; start and loadSource create one only when none exists, and
     * halt cancels it.
     */
    private ResourceLoaderTask loaderTask;

    /**
     * Replaced by each prepareMediaPlayer call and set to null by releasePlayer; the getters treat
     * null as not ready.
     */
    MediaPlayer mediaPlayer;


    //region Constructors
    public ADGVideoView(final Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ADGVideoView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ADGVideoView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * The four-argument FrameLayout constructor exists only from API 21, hence the separate
     * target.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ADGVideoView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }
    //endregion Constructors


    static String resolveCachePath(String url) {
        // Have the cache already been created?
        final boolean containsKey = CacheService.containsKeyDiskCache(url);
        // A cached URL becomes a local path, so loadSource finds the file and prepares at once;
        // otherwise the URL is returned unchanged and loadSource starts a download.
        if (containsKey) {
            LogUtils.d("Use cache file");
            // The cache already make it so path is always local.
            url = CacheService.getFilePathDiskCache(url);
        } else {
            LogUtils.d("No cache file");
            // download it from an off-line (in background).
        }
        return url;
    }


    /**
     * Setup shared by every constructor. It resets sizes and states, creates a Handler on the
     * constructing thread's Looper for the download task to post to, and adds a full-size
     * TextureView whose surface callbacks come back to this view.
     */
    private void init() {
        videoWidth = 0;
        videoHeight = 0;

        playState = STATE_IDLE;
        targetState = STATE_IDLE;
        handler = new Handler();
        stopRequested = false;
        startAfterError = true;

        // TextureView renders only in hardware-accelerated windows.
        setLayerType(LAYER_TYPE_HARDWARE, null);

        // Keep the focus on this view instead of its children.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);

        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        layoutParams.gravity = Gravity.CENTER;
        addView(textureView, layoutParams);

        setFocusable(true);
        setFocusableInTouchMode(true);
    }


    /**
     * Cancels any download, releases the player and sets stopRequested so a download loop that is
     * still running stops posting player actions. With resetPlayState it also clears targetState:
     * surface destruction passes true, stopPlayback passes false.
     */
    private void halt(final boolean resetPlayState) {
        if (loaderTask != null) {
            loaderTask.cancel(true);
            loaderTask = null;
        }
        releasePlayer(resetPlayState);
        stopRequested = true;
    }


    /**
     * One-time recovery, used only below Jelly Bean for MEDIA_ERROR_UNKNOWN with extra
     * Integer.MIN_VALUE while retryCount is zero. The player is reset, reopened through a
     * FileInputStream's descriptor instead of the path, and prepared again. Returns true when
     * re-preparation was started, which makes the error listener treat the error as handled.
     */
    private boolean retryOnError(final MediaPlayer mp, final int what, final int extra) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN && what == MediaPlayer.MEDIA_ERROR_UNKNOWN &&
                extra == Integer.MIN_VALUE && retryCount <= 0) {
            FileInputStream fis = null;
            try {
                mp.reset();

                final File file = new File(mediaPath);
                fis = new FileInputStream(file);
                // MediaPlayer lets the caller close the descriptor once setDataSource returns, so
                // closing the stream in finally does not affect playback.
                mp.setDataSource(fis.getFD());
                mp.prepareAsync();

                return true;
            } catch (final Exception e) {
                return false;
            } finally {
                Streams.closeStream(fis);
                // Counts the attempt whether or not it worked, so a second matching error goes to
                // the failure path.
                retryCount++;
            }
        }
        return false;
    }


    /**
     * Builds a fresh player for mediaPath and starts asynchronous preparation; a null mediaPath
     * does nothing. The old player is released without clearing targetState, so a pending start or
     * pause survives into the new player.
     */
    private void prepareMediaPlayer() {
        // Set the video path.
        if (mediaPath != null) {
            releasePlayer(false);

            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(mediaPath);
                mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
                mediaPlayer.setOnCompletionListener(completionListener);
                mediaPlayer.setOnPreparedListener(preparedListener);
                mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
                mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
                mediaPlayer.setOnErrorListener(errorListener);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // With no surface yet, onSurfaceTextureAvailable attaches one later.
                if (surfaceTexture != null) {
                    mediaPlayer.setSurface(new Surface(surfaceTexture));
                }

                // Muted; playback is started from outside via start().
                mediaPlayer.setVolume(0, 0);
                mediaPlayer.prepareAsync();

                // Reached only after prepareAsync was called, so an exception in any earlier step
                // leaves playState to the catch block.
                bufferPercentage = 0;
                playState = STATE_PREPARING;
            } catch (final Exception e) {
                playState = STATE_ERROR;
                targetState = STATE_ERROR;
                // Reported through the same listener as a player error; with extra 0, retryOnError
                // does not retry, so the error path runs.
                errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }


    /**
     * Entry point for a new source, called from setVideo, the download task and RetryTimerTask. It
     * resets the seek, retry and stop flags, then prepares at once when the path is an existing
     * file, and otherwise downloads it unless a download is already running.
     */
    void loadSource(final String source) {
        mediaPath = source;
        seekPosition = 0;
        retryCount = 0;
        stopRequested = false;

        if (new File(mediaPath).exists()) {
            prepareMediaPlayer();
        } else if (loaderTask == null) {
            loaderTask = new ResourceLoaderTask(mediaPath);
            loaderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }
    }


    /**
     * Synchronized on this view, the lock the download loop holds while it reads mediaPlayer and
     * stopRequested, so the loop never sees a player halfway through release. Failures in reset or
     * release are logged and the field is still set to null.
     */
    private synchronized void releasePlayer(final boolean resetPlayState) {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.reset();
                mediaPlayer.release();
            } catch (final Exception e) {
                LogUtils.w("catch exception.", e);
            }

            mediaPlayer = null;
            playState = STATE_IDLE;
            if (resetPlayState) {
                targetState = STATE_IDLE;
            }
        }
    }


    /**
     * Completed here also requires a live player; isPrepared below applies the same rule to
     * PREPARED.
     */
    static boolean isCompleted(ADGVideoView view) {
        return view.mediaPlayer != null && view.playState == STATE_COMPLETED;
    }


    /**
     * Whether the VideoView layer set up for the associated MediaPlayer is completed.
     */
    private boolean isPlayerReady() {
        // Ready means a player exists and has finished preparing, so PREPARED, PLAYING, PAUSED and
        // COMPLETED all count.
        return (mediaPlayer != null) &&
                (playState != STATE_ERROR) &&
                (playState != STATE_IDLE) &&
                (playState != STATE_PREPARING);
    }


    static boolean isPrepared(ADGVideoView view) {
        return view.mediaPlayer != null && view.playState == STATE_PREPARED;
    }


    /**
     * The MediaController capabilities are reported as allowed whatever the player state.
     */
    @Override
    public boolean canPause() {
        return true;
    }


    @Override
    public boolean canSeekBackward() {
        return true;
    }


    @Override
    public boolean canSeekForward() {
        return true;
    }


    /**
     * Get the current ID of the audio session in {@code MediaPlayer}.
     */
    @Override
    public int getAudioSessionId() {
        return mediaPlayer.getAudioSessionId();
    }


    @Override
    public int getBufferPercentage() {
        // Holds the last value from the buffering listener, which prepareMediaPlayer resets to 0;
        // returns 0 when there is no player.
        if (mediaPlayer != null) {
            return bufferPercentage;
        }
        return 0;
    }


    @Override
    public int getCurrentPosition() {
        if (isPlayerReady()) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }


    @Override
    public int getDuration() {
        if (isPlayerReady()) {
            return mediaPlayer.getDuration();
        }
        // -1 means the duration is unknown; shouldStartPlayback then falls back to a fixed byte
        // threshold.
        return -1;
    }


    public ADGVideo getVideo() {
        return video;
    }


    @Override
    public boolean isPlaying() {
        return isPlayerReady() && mediaPlayer.isPlaying();
    }


    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Uses the video's size as the suggested size; while that size is unknown the defaults
        // stand and the TextureView is not re-measured.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            final int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
            final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            final int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

            // Both sides fixed: shrink one side to keep the ratio. Example: a 1280x720 video in a
            // 1000x1000 box gives 1280*1000 > 720*1000, so height becomes 1000*720/1280 = 562.
            if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                // Both Width and Height are same ratio.
                width = widthSpecSize;
                height = heightSpecSize;
                if (videoWidth * height < videoHeight * width) {
                    width = height * videoWidth / videoHeight;
                } else if (videoWidth * height > videoHeight * width) {
                    height = width * videoHeight / videoWidth;
                }
            } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                // Only the width is hard
                width = widthSpecSize;
                // Height follows width by the ratio and is then clamped to an AT_MOST limit; if
                // clamping breaks the ratio, the texture step below corrects it.
                height = width * videoHeight / videoWidth;
                if (heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                    height = heightSpecSize;
                }
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                // Only the Height is hard
                height = heightSpecSize;
                width = height * videoWidth / videoHeight;
                if (widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize;
                }
            } else {
                // Any of sizes are free
                width = videoWidth;
                height = videoHeight;
                if (heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                    height = heightSpecSize;
                    width = height * videoWidth / videoHeight;
                }
                if (widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize;
                    height = width * videoHeight / videoWidth;
                }
            }
        }
        setMeasuredDimension(width, height);

        // Additional settings of the layout for TextureView (centering).
        if (videoWidth > 0 && videoHeight > 0) {
            // Re-measures the child TextureView to the largest rectangle of the video's ratio that
            // fits the measured box, and the CENTER gravity centres it. Example: a 1000x562 box
            // with a 1280x720 video gives ratios 0.5625 and 0.562, so width becomes
            // (int)(562/0.5625) = 999.
            final int videoContainerWidth = this.getMeasuredWidth();
            final int videoContainerHeight = this.getMeasuredHeight();
            final float videoAspectRatio = (float) videoHeight / (float) videoWidth;
            final float videoContainerAspectRatio = (float) videoContainerHeight / (float) videoContainerWidth;
            int adjustVideoWidth = width, adjustVideoHeight = height;
            if (videoAspectRatio < videoContainerAspectRatio) {
                adjustVideoHeight = (int) (videoAspectRatio * videoContainerWidth);
            } else if (videoAspectRatio > videoContainerAspectRatio) {
                adjustVideoWidth = (int) (videoContainerHeight / videoAspectRatio);
            }

            // Apply the given size to TextureView.
            final int adjustVideoWidthSpec = MeasureSpec.makeMeasureSpec(adjustVideoWidth, MeasureSpec.EXACTLY);
            final int adjustVideoHeightSpec = MeasureSpec.makeMeasureSpec(adjustVideoHeight, MeasureSpec.EXACTLY);
            textureView.measure(adjustVideoWidthSpec, adjustVideoHeightSpec);
        }
    }


    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width, final int height) {
        // Keeps the surface for players created later and attaches it to the current one. It also
        // starts a player that start() marked as PLAYING while no surface existed.
        this.surfaceTexture = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(new Surface(surfaceTexture));
            if (playState == STATE_PLAYING && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
        }
    }


    @Override
    public boolean onSurfaceTextureDestroyed(final SurfaceTexture surface) {
        // Releases the player, cancels the download and clears targetState; returning true lets
        // TextureView release the SurfaceTexture itself.
        surfaceTexture = null;
        halt(true);
        return true;
    }


    @Override
    public void onSurfaceTextureSizeChanged(final SurfaceTexture surface, final int width, final int height) {
        // Starts playback only if a start was requested and the new surface size matches the
        // video's pixel size; any deferred seek is applied first.
        final boolean playerTargetReady = targetState == STATE_PLAYING;
        final boolean mediaSizeIsSurfaceSize = videoWidth == width && videoHeight == height;
        if (mediaPlayer != null && playerTargetReady && mediaSizeIsSurfaceSize) {
            if (seekPosition != 0) {
                seekTo(seekPosition);
            }
            start();
        }
    }


    @Override
    public void onSurfaceTextureUpdated(final SurfaceTexture surface) {
    }


    @Override
    public void pause() {
        LogUtils.d("Pause video.");
        // Only a prepared player that is actually playing is paused; targetState is set either
        // way, so the request is remembered when the player is not ready.
        if (isPlayerReady()) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playState = STATE_PAUSED;
            }
        }
        targetState = STATE_PAUSED;
    }


    @Override
    public void seekTo(final int position) {
        // A ready player seeks now; otherwise the position is kept for onPrepared or a later size
        // change to apply.
        if (isPlayerReady()) {
            mediaPlayer.seekTo(position);
            seekPosition = 0;
        } else {
            seekPosition = position;
        }
    }


    public void setVideo(final ADGVideo video) {
        this.video = video;
        // A null or invalid video is stored but nothing loads. Otherwise the media file URL is
        // swapped for its cached path when one exists, loaded, and a RetryPlaybackListener
        // wrapping this view is installed.
        if (video != null && video.isValid()) {
            final String cachePath = resolveCachePath(this.video.getMediaFile().toString());
            loadSource(cachePath);
            playbackListener = new RetryPlaybackListener(this);
        }
    }


    public void setVideo(final ADGVideo video, final boolean startAfterError) {
        // Stores the flag that RetryTimerTask reads, then loads as the one-argument setVideo does.
        this.startAfterError = startAfterError;
        setVideo(video);
    }


    @Override
    public void start() {
        LogUtils.d("Start video.");

        // A ready player is started only if a surface exists, but playState becomes PLAYING either
        // way, and onSurfaceTextureAvailable starts it once the surface arrives. When the player
        // is not ready and no download is running, a loader task is started for mediaPath; for an
        // existing local file, that task posts loadSource.
        if (isPlayerReady()) {
            if (surfaceTexture != null) {
                mediaPlayer.start();
            }
            playState = STATE_PLAYING;
        } else if (loaderTask == null) {
            loaderTask = new ResourceLoaderTask(mediaPath);
            loaderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }
        // Recorded even when nothing could start yet, so the seek-complete and size-change
        // callbacks can resume later.
        targetState = STATE_PLAYING;
    }


    /**
     * Stop the playback and cancel loading
     */
    public void stopPlayback() {
        halt(false);
    }


    //region MediaPlayer.Listener
    private MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(final MediaPlayer mp, final int width, final int height) {
            // Re-measures only when both dimensions are known; MediaPlayer reports 0 when there is
            // no video track or the size is not yet determined.
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            if (videoWidth != 0 && videoHeight != 0) {
                requestLayout();
            }
        }
    };


    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(final MediaPlayer mp) {
            // PREPARED is set before the PlaybackListener is told, so isPrepared, which
            // RetryTimerTask polls, already returns true.
            playState = STATE_PREPARED;
            if (playbackListener != null) {
                playbackListener.onPrepared();
            }

            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();

            // Start followed by pause leaves the player paused while playState stays PREPARED, so
            // isPlaying is false until start() is called.
            mp.start();
            mp.pause();
            // isPlayerReady is now true, so this seekTo reaches the player and clears
            // seekPosition; its completion callback starts playback if targetState is PLAYING.
            if (seekPosition != 0) {
                seekTo(seekPosition);
            }

            if (videoWidth != 0 && videoHeight != 0) {
                requestLayout();
            }
        }
    };


    private MediaPlayer.OnCompletionListener completionListener =
            new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(final MediaPlayer mp) {
                    // The guard stops a repeated completion, or one after an error, from notifying
                    // twice; a COMPLETED targetState also keeps the seek-complete and size-change
                    // callbacks from restarting playback.
                    if (playState != STATE_COMPLETED && playState != STATE_ERROR) {
                        playState = STATE_COMPLETED;
                        targetState = STATE_COMPLETED;
                        if (playbackListener != null) {
                            playbackListener.onCompletion();
                        }
                    }
                }
            };


    private MediaPlayer.OnErrorListener errorListener =
            new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(final MediaPlayer mp, final int what, final int extra) {
                    // Returning true for a started retry tells MediaPlayer the error was handled.
                    // Returning false makes MediaPlayer also call the completion listener, which
                    // ignores it because playState is already ERROR.
                    if (retryOnError(mp, what, extra)) {
                        return true;
                    } else {
                        playState = STATE_ERROR;
                        targetState = STATE_ERROR;
                        if (playbackListener != null) {
                            playbackListener.onError();
                        }
                        return false;
                    }
                }
            };


    private MediaPlayer.OnBufferingUpdateListener bufferingListener =
            new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(final MediaPlayer mp, final int percent) {
                    bufferPercentage = percent;
                }
            };


    private MediaPlayer.OnSeekCompleteListener seekCompleteListener =
            new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(final MediaPlayer mp) {
                    // Resumes a start that was deferred behind a seek, but only when playing was
                    // requested.
                    if (targetState == STATE_PLAYING) {
                        start();
                    }
                }
            };
    //endregion MediaPlayer.Listener


    protected class ResourceLoaderTask extends AsyncTask {
        /**
         * Download state: the URL to fetch, a temporary file named from Utils.sha1 of it, the
         * length the server reports (-1 when unknown) and the bytes written so far.
         * shouldStartPlayback compares the last two.
         */
        private String sourceUrl;
        private File cacheFile;
        private long contentLength;
        private long downloadedBytes;


        ResourceLoaderTask(final String sourceUrl) {
            this.sourceUrl = sourceUrl;
        }


        private Boolean download() {
            InputStream inputStream = null;
            RandomAccessFile cacheFileStream = null;
            try {
                // An existing local path needs no download: loadSource runs again on the handler
                // thread, and false means nothing is cached.
                if (new File(sourceUrl).exists()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            outerView().loadSource(sourceUrl);
                        }
                    });
                    return false;
                }

                final URLConnection connection = new URL(sourceUrl).openConnection();
                connection.connect();

                inputStream = connection.getInputStream();
                if (inputStream != null) {
                    // Any earlier partial file for the same URL is replaced.
                    cacheFile = new File(context.getCacheDir(), Utils.sha1(sourceUrl) + ".mp4");
                    if (cacheFile.exists()) {
                        cacheFile.delete();
                    }

                    cacheFile.createNewFile();
                    contentLength = connection.getContentLength();
                    cacheFileStream = new RandomAccessFile(cacheFile, "rw");
                    // Preallocates the file to the reported length when it is known.
                    if (contentLength >= 0) {
                        cacheFileStream.setLength(contentLength);
                    }
                    cacheFileStream.seek(0);

                    final byte[] buffer = new byte[16384];
                    downloadedBytes = 0;

                    while (!isCancelled()) {
                        int read = inputStream.read(buffer);
                        // A read of 0 or less, including -1 at end of stream, counts as a complete
                        // download.
                        if (read <= 0) {
                            return true;
                        }
                        // Each chunk is written at the running offset and synced, so its bytes are
                        // on disk before any playback action for them is posted.
                        cacheFileStream.seek(downloadedBytes);
                        cacheFileStream.write(buffer, 0, read);
                        cacheFileStream.getFD().sync();
                        downloadedBytes += read;

                        final File currentFile = cacheFile;
                        // the main thread releases the player under the same lock
                        synchronized (ADGVideoView.this) {
                            // With no player yet, StartDownloadedPart is posted with the partial
                            // file once enough is buffered. A ready player gets ResumeWhenBuffered
                            // or PauseWhileBuffering depending on the same check, and a player
                            // that is still preparing or in error gets neither.
                            if (!stopRequested) {
                                if (mediaPlayer == null) {
                                    if (shouldStartPlayback()) {
                                        handler.post(new StartDownloadedPart(this, currentFile));
                                    }
                                } else if (isPlayerReady()) {
                                    if (shouldStartPlayback()) {
                                        handler.post(new ResumeWhenBuffered(this));
                                    } else {
                                        handler.post(new PauseWhileBuffering(this));
                                    }
                                }
                            }
                        }
                    }
                    // Task has been cancelled
                    return false;
                }
            } catch (final IOException e) {
                // On a network or file failure the partial file is removed, and on the handler
                // thread the player is prepared once directly from mediaPath, guarded by
                // retryCount.
                if (cacheFile != null && cacheFile.exists()) {
                    cacheFile.delete();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (outerView().retryCount <= 0) {
                            outerView().prepareMediaPlayer();
                            outerView().requestLayout();
                            outerView().invalidate();
                            outerView().retryCount++;
                        }
                    }
                });
            } finally {
                // Closed whether the download finished, was cancelled or failed.
                Streams.closeStream(cacheFileStream);
                Streams.closeStream(inputStream);
            }
            // Downloading is failed
            return false;
        }


        private boolean shouldStartPlayback() {
            // Returns true once the whole reported length has arrived, and also when the length is
            // unknown, because -1 is never greater than downloadedBytes.
            if (contentLength > downloadedBytes) {
                final double videoDuration = getDuration();
                final double videoPosition = getCurrentPosition();
                // With a known duration, playback may run when the downloaded fraction leads the
                // played fraction by more than a quarter: 60% downloaded at 30% played gives 0.6 -
                // 0.3 = 0.3 > 0.25, so true.
                if (videoDuration > -1) {
                    // Dynamic starting buffer for progressive playback (start when enough buffered ahead)
                    return (double) downloadedBytes / (double) contentLength - videoPosition / videoDuration > 0.25;
                } else {
                    // fixed minimum buffer limit for start playback
                    final double minBufferSize = Math.min(contentLength * 0.25, 192000);
                    return downloadedBytes > minBufferSize;
                }
            }
            return true;
        }


        @Override
        protected Object doInBackground(final Object[] params) {
            return download();
        }


        @Override
        protected void onCancelled() {
            // Runs on the main thread once a cancelled task's background work ends, and removes
            // the partial file.
            if (cacheFile != null && cacheFile.exists()) {
                cacheFile.delete();
            }
        }


        @Override
        protected void onPostExecute(final Object result) {
            // Only a complete download is handed to CacheService under the original URL, which
            // lets resolveCachePath find it later. The temporary file is deleted only after the
            // disk cache has initialized and putToDiskCache has returned.
            if ((Boolean) result && cacheFile.exists() && cacheFile.isFile()) {
                try {
                    if (CacheService.initializeDiskCache(context)) {
                        CacheService.putToDiskCache(sourceUrl, new FileInputStream(cacheFile));
                        cacheFile.delete();
                    }
                } catch (final FileNotFoundException e) {
                }
            }
        }


        /**
         * Gives code that holds only the task a way to reach the enclosing view.
         */
        final ADGVideoView outerView() {
            return ADGVideoView.this;
        }
    }


    /**
     * Callbacks from the MediaPlayer listeners: onPrepared after preparation, onCompletion once
     * per playthrough, and onError when no retry was started.
     */
    interface PlaybackListener {
        void onPrepared();

        void onCompletion();

        void onError();
    }
}
