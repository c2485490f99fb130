package com.amazon.device.ads;

/**
 * The adapter an AdLayout gets when nothing else is asked for.
 */
class DefaultAdAdapter implements AdAdapter {
	private final AdLayout adLayout;
	private final AdConfiguration configuration;

	DefaultAdAdapter(AdLayout adLayout, AdConfiguration configuration) {
		this.adLayout = adLayout;
		this.configuration = configuration;
	}
}
