package com.amazon.device.ads;

/**
 * The properties of this client of the ad service.
 */
class ClientProperties {
	private static final ClientProperties instance = new ClientProperties();

	public static ClientProperties getInstance() {
		return instance;
	}
}
