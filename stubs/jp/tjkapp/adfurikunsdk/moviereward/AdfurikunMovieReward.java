/* Stand-in for Adfurikun's rewarded movie ad (jp.tjkapp.adfurikunsdk); see AdfurikunMovie. */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;

public class AdfurikunMovieReward extends AdfurikunMovie {
    private AdfurikunMovieRewardListener listener;

    public AdfurikunMovieReward(String appId, Activity activity) {
        super(appId, activity);
    }

    public void setAdfurikunMovieRewardListener(AdfurikunMovieRewardListener listener) {
        this.listener = listener;
    }

    @Override
    AdfurikunMovieListener listener() {
        return listener;
    }

    @Override
    MovieData movieData(String appId) {
        return new MovieRewardData(appId, "Adfurikun");
    }
}
