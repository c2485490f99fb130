/* Stand-in for Nend's rewarded video listener (net.nend.android). */
package net.nend.android;

public interface NendAdRewardedListener extends NendAdVideoListener {
    void onRewarded(NendAdVideo ad, NendAdRewardItem item);
}
