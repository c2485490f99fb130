package com.amazon.device.ads;

/**
 * The default factory class that should be used when an AdLayout must have a default adapter created.
 */
class DefaultAdapterFactory implements AdapterFactory {
	
	/**
	 * Creates the AdAdapter.  This implementation will always return a {@link DefaultAdAdapter}.
	 * @param adLayout The AdLayout that will own the AdAdapter.
	 * @return An {@link DefaultAdAdapter}.
	 */
	@Override
	public AdAdapter createAdapter(AdLayout adLayout) {
		AdConfiguration configuration = new AdConfiguration();
		
		return new DefaultAdAdapter(adLayout, configuration);
	}
}
