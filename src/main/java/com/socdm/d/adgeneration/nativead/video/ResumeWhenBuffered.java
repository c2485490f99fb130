package com.socdm.d.adgeneration.nativead.video;

/**
 * Posted by the download: resumes playing once enough is buffered.
 */
class ResumeWhenBuffered implements Runnable {
    private final ADGVideoView.ResourceLoaderTask task;

    ResumeWhenBuffered(ADGVideoView.ResourceLoaderTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ADGVideoView view = task.outerView();
        // Restarts only if playing is still wanted and the player is not already playing.
        if (view.targetState == ADGVideoView.STATE_PLAYING && !view.isPlaying()) {
            view.start();
        }
    }
}
