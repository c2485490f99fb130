package com.amazon.device.ads;

import android.content.Context;

import org.json.JSONObject;

/**
 * A request to the SIS (device registration) service: its endpoint, log tag and latency metric, and what it
 * does with the service's JSON response.
 */
abstract class SISRequest {
	private Metrics.MetricType latencyMetric;
	private String logTag;
	private String endpointUrl;

	protected SISRequest latency(Metrics.MetricType latencyMetric) {
		this.latencyMetric = latencyMetric;
		return this;
	}

	protected SISRequest customTag(String logTag) {
		this.logTag = logTag;
		return this;
	}

	protected SISRequest endpointUrl(String endpointUrl) {
		this.endpointUrl = endpointUrl;
		return this;
	}

	public String getEndpointUrl() {
		return endpointUrl;
	}

	protected Context getContext() {
		return InfoStore.getInstance().getContext();
	}

	public abstract void handleResponse(JSONObject jsonObject);
}
