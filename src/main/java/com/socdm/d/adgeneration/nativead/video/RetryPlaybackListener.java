package com.socdm.d.adgeneration.nativead.video;

import com.socdm.d.adgeneration.utils.LogUtils;

import java.util.Timer;

/**
 * The playback listener that setVideo installs: after an error it retries every second, until the player is
 * prepared or ten seconds have passed (RetryTimerTask).
 */
class RetryPlaybackListener implements ADGVideoView.PlaybackListener {
    static final long RETRY_INTERVAL_MS = 1000L;

    final ADGVideoView view;

    RetryPlaybackListener(ADGVideoView view) {
        this.view = view;
    }

    @Override
    public void onPrepared() {
        LogUtils.d("Video prepared.");
    }

    @Override
    public void onCompletion() {
        LogUtils.d("Video completed.");
    }

    @Override
    public void onError() {
        LogUtils.d("Video error, retrying.");
        Timer timer = new Timer();
        // Each error starts its own timer, first firing after one second and then every second.
        timer.schedule(new RetryTimerTask(this, System.currentTimeMillis(), timer), RETRY_INTERVAL_MS, RETRY_INTERVAL_MS);
    }
}
