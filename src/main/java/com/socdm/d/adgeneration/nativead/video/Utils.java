/*
 * Hashes a string to 40 lowercase hex characters, which CacheService uses as a file name.
 */
package com.socdm.d.adgeneration.nativead.video;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class Utils {
    /**
     * The SHA-1 of the string, in hex.
     */
    static String sha1(String value) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(value.getBytes(StandardCharsets.UTF_8))) {
                // %02x prints each byte unsigned in two digits, so -1 becomes ff.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Unlike StringUtils.sha1, this never gives null; a missing SHA-1 throws instead.
            throw new IllegalStateException(e);
        }
    }
}
