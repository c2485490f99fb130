package com.amazon.device.ads;

class Sha1UdidParameter extends AdParameter {
	private InfoStore deviceInfo;
	
	Sha1UdidParameter() {
		this(ClientProperties.getInstance(), new LoggerFactory(), InfoStore.getInstance());
	}
	
	Sha1UdidParameter(ClientProperties clientProperties, LoggerFactory loggerFactory, InfoStore deviceInfo) {
		super(clientProperties, "sha1_udid", "debug.sha1udid", loggerFactory);
		this.deviceInfo = deviceInfo;
	}

	@Override
	protected String resolveValue(AdParameters.ParameterContext policy) {
		return deviceInfo.getDeviceInfo().getSha1Udid();
	}
}
