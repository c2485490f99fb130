/* Stand-in for Adfurikun's interstitial movie ad (jp.tjkapp.adfurikunsdk); see AdfurikunMovie. */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;

public class AdfurikunMovieInter extends AdfurikunMovie {
    private AdfurikunMovieInterListener listener;

    public AdfurikunMovieInter(String appId, Activity activity) {
        super(appId, activity);
    }

    public void setAdfurikunMovieInterListener(AdfurikunMovieInterListener listener) {
        this.listener = listener;
    }

    @Override
    AdfurikunMovieListener listener() {
        return listener;
    }

    @Override
    MovieData movieData(String appId) {
        return new MovieInterData(appId, "Adfurikun");
    }
}
