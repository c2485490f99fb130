package com.amazon.device.ads;

/**
 * A named parameter of an ad request, whose value each subclass resolves from the request's context.
 */
abstract class AdParameter {
	protected final ClientProperties clientProperties;
	protected final String name;
	protected final String debugName;
	protected final AdsLogger logger;

	AdParameter(ClientProperties clientProperties, String name, String debugName, LoggerFactory loggerFactory) {
		this.clientProperties = clientProperties;
		this.name = name;
		this.debugName = debugName;
		// The tag is the concrete subclass's simple name, so each parameter type logs under its
		// own tag.
		this.logger = loggerFactory.createLogger(getClass().getSimpleName());
	}

	protected abstract String resolveValue(AdParameters.ParameterContext parameterContext);
}
