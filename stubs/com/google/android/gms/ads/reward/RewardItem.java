/* Stand-in for AdMob's reward item (Google Mobile Ads SDK). */
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
