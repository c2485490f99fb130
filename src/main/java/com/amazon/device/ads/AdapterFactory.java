/*
 * Declares one step: turning an AdLayout into the AdAdapter that serves that layout.
 */
package com.amazon.device.ads;

interface AdapterFactory {
	AdAdapter createAdapter(AdLayout adLayout);
}
