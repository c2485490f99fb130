package com.amazon.device.ads;

import android.content.Context;

/**
 * Supplies a device identifier string that may be null.
 */
interface IdentifierProvider {
	/**
	 * Returns a string version of this device's identifier
	 * @param context The android Context for this Application.
	 * @return The identifier string.
	 */
	public String getIdentifier(Context context);
	
	/**
	 * An IdentifierProvider that always returns null.
	 */
	public class NullIdentifierProvider implements IdentifierProvider {
		@Override
		public String getIdentifier(Context context) {
			return null;
		}
	}
}
