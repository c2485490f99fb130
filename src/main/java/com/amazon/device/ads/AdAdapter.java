package com.amazon.device.ads;

/**
 * What renders an ad into its AdLayout.
 */
interface AdAdapter {
}
