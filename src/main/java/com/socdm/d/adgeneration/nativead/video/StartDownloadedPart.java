package com.socdm.d.adgeneration.nativead.video;

import java.io.File;

/**
 * Posted by the download: starts playing the partly downloaded file when no player exists yet.
 */
class StartDownloadedPart implements Runnable {
    private final ADGVideoView.ResourceLoaderTask task;
    private final File file;

    StartDownloadedPart(ADGVideoView.ResourceLoaderTask task, File file) {
        this.task = task;
        this.file = file;
    }

    @Override
    public void run() {
        ADGVideoView view = task.outerView();
        // Runs only when no player exists yet, so it never replaces one already loading.
        if (view.mediaPlayer == null) {
            view.loadSource(file.getPath());
            view.start();
        }
    }
}
