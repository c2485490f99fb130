/* Stand-in for Adfurikun's native video listener (jp.tjkapp.adfurikunsdk). */
package jp.tjkapp.adfurikunsdk.moviereward;

public interface AdfurikunMovieNativeAdViewListener {
    void onNativeMovieAdViewLoadFinish(String appId);

    void onNativeMovieAdViewLoadError(AdfurikunMovieError error, String appId);
}
