/*
 * Converts dp to whole pixels with the activity's display density, truncating the fractional part.
 */
package com.galridex.gameengine;

import android.app.Activity;
import android.util.TypedValue;

public class DimensionUtil {
	public static int dpToPx(Activity activity, int dp) {
		return  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
	}
}
