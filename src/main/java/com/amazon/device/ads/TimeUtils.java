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
	 * Multiplies a value in milliseconds by 1000.
	 * @param millis Value in milliseconds
	 * @return The value multiplied by 1000
	 */
	public static final long millisToNanos(long millis) {
		return millis * 1000l;
	}
}
