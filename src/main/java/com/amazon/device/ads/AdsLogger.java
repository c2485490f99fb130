package com.amazon.device.ads;

import android.util.Log;

/**
 * Writes the SDK's messages to the Android log under its log tag.
 */
class AdsLogger {
	private String logTag;

	AdsLogger(String logTag) {
		this.logTag = logTag;
	}

	public AdsLogger withLogTag(String logTag) {
		this.logTag = logTag;
		return this;
	}

	public void debug(String format, Object... args) {
		Log.d(logTag, String.format(format, args));
	}

	public void error(String message) {
		Log.e(logTag, message);
	}
}
