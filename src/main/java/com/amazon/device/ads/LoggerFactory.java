/*
 * Builds a fresh AdsLogger bound to the given log tag on every call.
 */
package com.amazon.device.ads;

class LoggerFactory {
	public AdsLogger createLogger(String logTag) {
		return new AdsLogger(logTag);
	}
}
