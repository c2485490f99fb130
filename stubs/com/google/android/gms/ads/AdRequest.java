/* Stand-in for AdMob's ad request (Google Mobile Ads SDK). */
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code of a load that could not be made: no ad unit id. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    /** A failed load answers after this long, as a request to the ad server would. */
    static final long FAILURE_DELAY_MS = 1000;

    private AdRequest() {}

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
