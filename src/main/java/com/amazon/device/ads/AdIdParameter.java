/*
 * Supplies the "ad-id" ad request parameter by reading the ad ID from the current request's
 * identifier info each time it is resolved.
 */
package com.amazon.device.ads;

/**
 * The Amazon Advertising Identifier (A.K.A. ADID) AdParameter.
 */
class AdIdParameter extends AdParameter {
	AdIdParameter() {
		// The default wiring uses the ClientProperties singleton and a new LoggerFactory.
		this(ClientProperties.getInstance(), new LoggerFactory());
	}

	AdIdParameter(ClientProperties clientProperties, LoggerFactory loggerFactory) {
		super(clientProperties, "ad-id", "debug.adid", loggerFactory);
	}
	
	@Override
	protected String resolveValue(AdParameters.ParameterContext parameterContext) {
		return parameterContext.getRequest().getIdentifierInfo().getAdId();
	}
}
