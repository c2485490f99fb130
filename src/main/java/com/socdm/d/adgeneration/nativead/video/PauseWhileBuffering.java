package com.socdm.d.adgeneration.nativead.video;

/**
 * Posted by the download: pauses the player while it waits for more to be buffered, keeping the target state.
 */
class PauseWhileBuffering implements Runnable {
    private final ADGVideoView.ResourceLoaderTask task;

    PauseWhileBuffering(ADGVideoView.ResourceLoaderTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ADGVideoView view = task.outerView();
        // Only a playing player is paused; targetState is left as it was.
        if (view.isPlaying()) {
            view.mediaPlayer.pause();
        }
    }
}
