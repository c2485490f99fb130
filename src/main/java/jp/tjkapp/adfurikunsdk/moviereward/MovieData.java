package jp.tjkapp.adfurikunsdk.moviereward;

/**
 * 動画広告のデータ: the ad network that played it.
 */
public class MovieData {
    public final String adnetworkKey;
    public final String adnetworkName;

    public MovieData(String adnetworkKey, String adnetworkName) {
        this.adnetworkKey = adnetworkKey;
        this.adnetworkName = adnetworkName;
    }
}
