package com.amazon.device.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view an ad is shown in. Its rendering is the ad service's and is not part of this project.
 */
class AdLayout extends FrameLayout {
	AdLayout(Context context) {
		super(context);
	}
}
