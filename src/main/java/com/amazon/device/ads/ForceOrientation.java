package com.amazon.device.ads;

import java.util.Locale;

/**
 * The orientation an MRAID creative may force; written lower-case in JSON.
 */
enum ForceOrientation {
	PORTRAIT,
	LANDSCAPE,
	NONE;

	@Override
	public String toString() {
		return name().toLowerCase(Locale.US);
	}
}
