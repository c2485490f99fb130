package com.socdm.d.adgeneration.nativead.video;

/**
 * Posted by the download: pauses the player while it waits for more to be buffered, keeping the target state.
 */
class ADGVideoViewResourceLoaderTaskClosure5 implements Runnable {
    private final ADGVideoView.ResourceLoaderTask task;

    ADGVideoViewResourceLoaderTaskClosure5(ADGVideoView.ResourceLoaderTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ADGVideoView view = task.outerView();
        if (view.isPlaying()) {
            view.mediaPlayer.pause();
        }
    }
}
