/*
 * Movie data for a rewarded video ad; it adds nothing to MovieData but its type.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

/**
 * 動画リワード広告のデータ
 */
public class MovieRewardData extends MovieData {
    public MovieRewardData(String adnetworkKey, String adnetworkName) {
        super(adnetworkKey, adnetworkName);
    }
}
