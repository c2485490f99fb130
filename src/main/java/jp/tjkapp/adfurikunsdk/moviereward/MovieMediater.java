package jp.tjkapp.adfurikunsdk.moviereward;

/**
 * Passes an ad network worker's playback events on to the app's listener, and loads the next ad once a
 * playback is over.
 */
class MovieMediater {
    private final AdfurikunMovieListener listener;

    MovieMediater(AdfurikunMovieListener listener) {
        this.listener = listener;
    }

    void notifyStart(MovieData data) {
        listener.onStartPlaying(data);
    }

    void notifyFinish(MovieData data) {
        listener.onFinishedPlaying(data);
    }

    void notifyFailed(MovieData data) {
        listener.onFailedPlaying(data);
    }

    void notifyClose(MovieData data) {
        listener.onAdClose(data);
    }

    void finishPlaying(AdnetworkWorker worker, MovieData data) {
        worker.preload();
    }
}
