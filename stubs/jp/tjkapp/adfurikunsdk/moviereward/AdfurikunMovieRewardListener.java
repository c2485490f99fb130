/* Stand-in for Adfurikun's rewarded video listener (jp.tjkapp.adfurikunsdk). */
package jp.tjkapp.adfurikunsdk.moviereward;

public interface AdfurikunMovieRewardListener extends AdfurikunMovieListener {
}
