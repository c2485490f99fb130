package com.amazon.device.ads;

/**
 * Time unit conversion helpers.
 */
class TimeUtils {
	
	/**
	 * Converts nanoseconds to milliseconds
	 * @param nanos	value in nanoseconds
	 * @return Value in milliseconds
	 */
	public static final long nanosToMillis(long nanos) {
		return nanos / 1000000l;
	}
	
	/**
	 * Converts milliseconds to nanoseconds
	 * @param millis Value in milliseconds
	 * @return Value in nanoseconds
	 */
	public static final long millisToNanos(long millis) {
		return millis * 1000000l;
	}
}
