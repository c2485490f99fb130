package com.socdm.d.adgeneration.nativead.video;

/**
 * Posted by the download: resumes playing once enough is buffered.
 */
class ADGVideoViewResourceLoaderTaskClosure4 implements Runnable {
    private final ADGVideoView.ResourceLoaderTask task;

    ADGVideoViewResourceLoaderTaskClosure4(ADGVideoView.ResourceLoaderTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ADGVideoView view = task.outerView();
        if (view.targetState == 3 && !view.isPlaying()) {
            view.start();
        }
    }
}
