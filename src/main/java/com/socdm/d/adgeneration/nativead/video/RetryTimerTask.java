/*
 * Each run either cancels the Timer it was given or reloads the video source of the view held by
 * the RetryPlaybackListener, then optionally calls start again.
 */
package com.socdm.d.adgeneration.nativead.video;

import com.socdm.d.adgeneration.utils.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

// Reloads the video until the player is prepared or ten seconds have passed.
class RetryTimerTask extends TimerTask {
    private RetryPlaybackListener listener;
    private long startedAt;
    private Timer timer;


    RetryTimerTask(RetryPlaybackListener listener, long startedAt, Timer timer) {
        this.listener = listener;
        this.startedAt = startedAt;
        this.timer = timer;
    }


    @Override
    public void run() {
        // The deadline is startedAt plus ten seconds in System.currentTimeMillis milliseconds;
        // Timer.cancel also discards every other task scheduled on that Timer.
        if (System.currentTimeMillis() >= startedAt + 10000L) {
            LogUtils.d("Retry timeout exceeded.");
            timer.cancel();
        } else if (ADGVideoView.isPrepared(listener.view)) {
            LogUtils.d("MediaPlayer is prepared. A Timer is canceled.");
            timer.cancel();
        } else {
            // The cached path is resolved again on each run, so a download that finished in the
            // meantime is played from the cache.
            final String cachePath = ADGVideoView.resolveCachePath(listener.view.video.getMediaFile().toString());
            listener.view.loadSource(cachePath);
            if (listener.view.startAfterError) {
                LogUtils.d("Trying delay start of VideoView after error.");
                listener.view.start();
            }
        }
    }
}
