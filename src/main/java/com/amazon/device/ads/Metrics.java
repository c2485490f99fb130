package com.amazon.device.ads;

/**
 * The SDK's metrics.
 */
class Metrics {
	public enum MetricType {
		SIS_LATENCY_REGISTER
	}
}
