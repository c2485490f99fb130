/*
 * Supplies the "sha1_udid" ad request parameter from the device info held in an InfoStore.
 */
package com.amazon.device.ads;

class Sha1UdidParameter extends AdParameter {
	private InfoStore infoStore;
	
	Sha1UdidParameter() {
		this(ClientProperties.getInstance(), new LoggerFactory(), InfoStore.getInstance());
	}
	
	Sha1UdidParameter(ClientProperties clientProperties, LoggerFactory loggerFactory, InfoStore infoStore) {
		super(clientProperties, "sha1_udid", "debug.sha1udid", loggerFactory);
		this.infoStore = infoStore;
	}

	@Override
	protected String resolveValue(AdParameters.ParameterContext parameterContext) {
		// The value comes from the InfoStore given to the constructor; the parameter context is
		// not used.
		return infoStore.getDeviceInfo().getSha1Udid();
	}
}
