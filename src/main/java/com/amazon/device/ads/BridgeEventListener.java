/*
 * Callback that receives a bridge event with the ad layout it concerns.
 */
package com.amazon.device.ads;

interface BridgeEventListener {
    public void onEvent(BridgeEvent event, AdLayout adLayout);
}
