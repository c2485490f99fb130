/* Stand-in for Adfurikun's movie ad error (jp.tjkapp.adfurikunsdk). */
package jp.tjkapp.adfurikunsdk.moviereward;

public class AdfurikunMovieError {
    public enum MovieErrorType { API_REQUEST_FAILURE, NO_AD }

    public final MovieErrorType errorType;

    public AdfurikunMovieError(MovieErrorType errorType) {
        this.errorType = errorType;
    }
}
