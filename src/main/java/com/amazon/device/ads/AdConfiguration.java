package com.amazon.device.ads;

/**
 * The configuration of one ad.
 */
class AdConfiguration {
}
