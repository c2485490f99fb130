/* Stand-in for Adfurikun's interstitial listener (jp.tjkapp.adfurikunsdk). */
package jp.tjkapp.adfurikunsdk.moviereward;

public interface AdfurikunMovieInterListener extends AdfurikunMovieListener {
}
