/*
 * Stand-in for AdGeneration's banner view (com.socdm.d.adgeneration). start() loads a banner from the
 * location id without network and tells the listener on the main looper (an empty id fails); the banner is a
 * blank view of its frame size.
 */
package com.socdm.d.adgeneration;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class ADG extends FrameLayout {
    public enum AdFrameSize {
        SP, RECT
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String locationId;
    private AdFrameSize adFrameSize = AdFrameSize.SP;
    private ADGListener listener;

    public ADG(Context context) {
        super(context);
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setAdFrameSize(AdFrameSize adFrameSize) {
        this.adFrameSize = adFrameSize;
    }

    public void setAdListener(ADGListener listener) {
        this.listener = listener;
    }

    public void start() {
        handler.post(() -> {
            if (locationId == null || locationId.isEmpty()) {
                listener.onFailedToReceiveAd();
            } else {
                listener.onReceiveAd();
            }
        });
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }
}
