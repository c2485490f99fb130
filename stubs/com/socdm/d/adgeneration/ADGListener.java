/* Stand-in for AdGeneration's banner listener (com.socdm.d.adgeneration). */
package com.socdm.d.adgeneration;

public abstract class ADGListener {
    public abstract void onReceiveAd();

    public void onFailedToReceiveAd() {
    }
}
