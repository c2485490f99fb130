/*
 * String helpers for the SDK: empty checks, reading a whole stream into text, and lowercase hex
 * SHA-1.
 */
package com.amazon.device.ads;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class StringUtils {
	public static boolean isNullOrEmpty(String value) {
		return value == null || value.isEmpty();
	}

	/**
	 * Reads the whole stream as UTF-8 text, or returns null when it can't be read.
	 */
	public static String readStringFromInputStream(InputStream inputStream) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try {
			int read;
			// Reads in 4096-byte chunks until read gives -1; the stream is left open for the
			// caller.
			while ((read = inputStream.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} catch (IOException e) {
			return null;
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	public static String sha1(String value) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(value.getBytes(StandardCharsets.UTF_8))) {
				// For a byte, %02x prints the unsigned value in two lowercase digits (-1 gives
				// ff), so the 20-byte digest becomes 40 characters.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// With no SHA-1 on the platform the result is null, which getSha1Udid passes on as is.
			return null;
		}
	}
}
