/*
 * Drives the i-mobile SDK's full-screen ads for the game engine through one process-wide instance.
 * init stores the activity and ids; loadInterstitial then registers a spot, attaches a listener
 * kept in spots and starts it, and showInterstitial shows a ready spot; both run their work on the
 * UI thread. Listener events go on to CommonFunction, with the reportEvents flag deciding whether
 * ready and reward are reported. Lifecycle calls forward to the SDK, and before init the other
 * calls do nothing or answer false.
 */
package com.galridex.gameengine;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.co.imobile.sdkads.android.ImobileSdkAdListener;

public class ImobileAds {

	private static ImobileAds instance = null;

	private boolean initialized = false;
	private Activity activity;
	private String publisherID;
	private String mediaID;
	private Map<String, InterstitialListener> spots;

	public synchronized static ImobileAds getInstance() {
		if (instance == null) {
			instance = new ImobileAds();
		}

		return instance;
	}

	private ImobileAds() {

	}

	public synchronized void init(Activity activity, String publisherID, String mediaID) {
		// Only the first init counts; later calls with other ids or another activity are ignored.
		if (!initialized) {
			this.activity = activity;
			this.publisherID = publisherID;
			this.mediaID = mediaID;
			spots = new HashMap<String, InterstitialListener>();
			initialized = true;
		}
	}

	public void onPause() {
		if (initialized) {
			ImobileSdkAd.stopAll();
		}
	}

	public void onResume() {
		if (initialized) {
			ImobileSdkAd.startAll();
		}
	}

	public void onDestroy() {
		if (initialized) {
			ImobileSdkAd.activityDestory();
			// initialized stays true, but with spots empty every spot reads as not ready until it
			// is loaded again.
			spots.clear();
		}
	}

	public void loadInterstitial(final String spotID, final boolean isTile) {
		if (initialized) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ImobileSdkAd.registerSpotFullScreen(activity, publisherID, mediaID, spotID);
					InterstitialListener listener = new InterstitialListener(spotID, isTile);
					// Loading a spot again replaces its listener both in the SDK and in spots.
					ImobileSdkAd.setImobileSdkAdListener(spotID, listener);
					spots.put(spotID, listener);
					ImobileSdkAd.start(spotID);
				}
			});
		}
	}

	public boolean isInterstitialReady(String spotID) {
		// Ready needs both a load through this class and the SDK saying the spot can show.
		return initialized && spots.containsKey(spotID) && ImobileSdkAd.isShowAd(spotID);
	}

	public void showInterstitial(final String spotID, final boolean isTile) {
		if (initialized) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (isInterstitialReady(spotID)) {
						// The flag given at show time replaces the one given at load, so it
						// decides whether ready and reward are reported.
						spots.get(spotID).reportEvents = isTile;
						Log.d("AdsImobile", "showInterstitial spotID[" + spotID + "]");
						ImobileSdkAd.showAd(activity, spotID);
					} else if (isTile) {
						// A show that cannot happen is reported as a failure only when isTile is
						// set.
						CommonFunction.onAdsInterstitialFailed();
					}
				}
			});
		}
	}

	private class InterstitialListener extends ImobileSdkAdListener {

		private String spotID;
		private boolean reportEvents;

		InterstitialListener(String spotID, boolean reportEvents) {
			this.spotID = spotID;
			this.reportEvents = reportEvents;
		}

		@Override
		public void onAdReadyCompleted() {
			Log.d("AdsImobile", "onAdReadyCompleted spotID[" + spotID + "]");
			if (reportEvents) {
				CommonFunction.onAdsInterstitialReady();
			}
		}

		@Override
		public void onAdShowCompleted() {
			Log.d("AdsImobile", "onAdShowCompleted spotID[" + spotID + "]");
			CommonFunction.onAdsInterstitialStarted();
		}

		@Override
		public void onAdCloseCompleted() {
			Log.d("AdsImobile", "onAdCloseCompleted spotID[" + spotID + "]");
			if (reportEvents) {
				// Reward is reported before closed, and only with reportEvents; closed is reported
				// on every close.
				CommonFunction.onAdsInterstitialReward();
			}
			CommonFunction.onAdsInterstitialClosed();
		}

		@Override
		public void onFailed(String reason) {
			Log.d("AdsImobile", "onFailed spotID[" + spotID + "] reason[" + reason + "]");
		}
	}
}
