package com.amazon.device.ads;

/**
 * What an {@link AdParameter} resolves its value from.
 */
class AdParameters {
	static class ParameterContext {
		private final Request request = new Request();

		public Request getRequest() {
			return request;
		}
	}

	static class Request {
		/**
		 * The identifiers that registration stored for this device.
		 */
		public InfoStore.RegistrationInfo getIdentifierInfo() {
			return InfoStore.getInstance().getRegistrationInfo();
		}
	}
}
