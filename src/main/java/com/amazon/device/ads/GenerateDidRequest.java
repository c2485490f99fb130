/*
 * Calls the "/generate_did" endpoint with its own log tag and latency metric, and stores any
 * returned ad ID in the shared registration info.
 */
package com.amazon.device.ads;

import org.json.JSONObject;

class GenerateDidRequest extends SISRequest {
	private static final String logTag = GenerateDidRequest.class.getSimpleName();
	private static final Metrics.MetricType latencyMetric = Metrics.MetricType.SIS_LATENCY_REGISTER;
	
	public GenerateDidRequest() {
		latency(latencyMetric);
		customTag(logTag);
		endpointUrl("/generate_did");
	}
		
	@Override
	public void handleResponse(JSONObject jsonObject) {
		final String did = JSONUtils.getStringFromJSON(jsonObject, "adId", "");
		// A missing or empty "adId" falls back to "", so nothing is stored.
		if (did.length() > 0) {
			InfoStore infoStore = InfoStore.getInstance();
			infoStore.getRegistrationInfo().putAdId(did, getContext());
		}
	}
}
