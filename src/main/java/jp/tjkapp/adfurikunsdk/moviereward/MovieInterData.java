/*
 * Movie data for an interstitial video ad; it adds nothing to MovieData but its type.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

/**
 * インタースティシャル動画広告のデータ
 */
public class MovieInterData extends MovieData {
    public MovieInterData(String adnetworkKey, String adnetworkName) {
        super(adnetworkKey, adnetworkName);
    }
}
