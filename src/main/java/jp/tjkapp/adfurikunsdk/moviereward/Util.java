package jp.tjkapp.adfurikunsdk.moviereward;

class Util {
    /**
     * Whether the string is null or empty, after trimming when trim is set.
     */
    static boolean isEmptyString(String value, boolean trim) {
        return value == null || (trim ? value.trim() : value).isEmpty();
    }
}
