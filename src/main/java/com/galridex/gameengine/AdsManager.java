/*
 * Manages the AdMob ads of an Android game: positioned banners, interstitials and one rewarded
 * video, all behind a lazily created singleton. initialize must run first; it stores the activity
 * and layout that every later call uses, and most methods return early until it has run. Game-side
 * calls do their lookups on the calling thread and post all ad SDK and view work to the activity's
 * UI thread. SDK listener callbacks forward ready, started, reward, closed and failed events to
 * static CommonFunction methods. Closed or failed ads are reloaded from inside their listeners, so
 * each holder keeps loading for as long as it exists.
 */
package com.galridex.gameengine;

import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdsManager {

	private static AdsManager ourInstance = null;
	private boolean initialized = false;
	private Activity activity = null;
	private RelativeLayout adContainer = null;
	private List<BannerHolder> banners = null;
	private List<InterstitialHolder> interstitials = null;
	private RewardedVideoAd rewardedVideoAd = null;
	private boolean canShowVideo = true;
	private boolean videoLoaded = false;

	/**
	 * Owns one AdView inside its own transparent FrameLayout, which is sized and positioned by
	 * mapping a point and size from a reference layout onto the real view size.
	 */
	private class BannerHolder {
		private int bannerId;
		private float centerX;
		private float centerY;
		private float baseWidth;
		private float baseHeight;
		private float refWidth;
		private float refHeight;
		private float viewWidth;
		private float viewHeight;
		private FrameLayout container;
		/**
		 * Whether the game wants the banner shown; a banner that loads later is only revealed if
		 * this is true.
		 */
		private boolean visible;
		/**
		 * Set while the activity is paused so that a failed load does not start another request.
		 */
		private boolean paused = false;
		private AdView adView;

		BannerHolder(final Activity activity, final int bannerId, final String unitId, float centerX, float centerY, float baseWidth, float baseHeight, float refWidth, float refHeight, float viewWidth, float viewHeight, boolean largeBanner) {
			this.bannerId = bannerId;
			this.centerX = centerX;
			this.centerY = centerY;
			this.baseWidth = baseWidth;
			this.baseHeight = baseHeight;
			this.refWidth = refWidth;
			this.refHeight = refHeight;
			this.viewWidth = viewWidth;
			this.viewHeight = viewHeight;

			this.container = new FrameLayout(activity);
			this.container.setVisibility(View.INVISIBLE);
			this.container.setBackgroundColor(Color.TRANSPARENT);

			float bannerWidth = DimensionUtil.dpToPx(activity, (int)baseWidth);
			float bannerHeight = DimensionUtil.dpToPx(activity, (int)baseHeight);
			// Fit to the reference layout by width on tall screens, by height otherwise
			float factor;
			// The final width works out to baseWidth * 2 * viewWidth / refWidth, because
			// bannerWidth cancels out. For example, with baseWidth 320, refWidth 1280 and a
			// 1080x1920 view, 1920/1080 is about 1.78, so the width branch gives 540 px. The other
			// branch scales the height in the same way on wider screens.
			if ((this.viewHeight / this.viewWidth) >= 1.5f) {
				factor = this.baseWidth * 2f / this.refWidth * this.viewWidth / bannerWidth;
			} else {
				factor = this.baseHeight * 2f / this.refHeight * this.viewHeight / bannerHeight;
			}
			int width = (int)(bannerWidth * factor);
			// Height is bannerHeight * width / bannerWidth, which keeps the banner's pixel aspect
			// ratio; both casts truncate.
			int height = (int)(factor * bannerHeight);

			adView = new AdView(activity);
			adView.setAdUnitId(unitId);
			// Converts the pixel width back to dp and compares it with the ad's base dp width.
			// With 540 px at density 3 this gives 180 / 320 = 0.5625, so the fixed-size AdView is
			// drawn scaled to fill the frame.
			float scale = width / AdsManager.this.activity.getResources().getDisplayMetrics().density / baseWidth;
			if(largeBanner) {
				adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
			}
			else {
				adView.setAdSize(AdSize.BANNER);
			}
			adView.setScaleX(scale);
			adView.setScaleY(scale);
			FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			frameParams.width = width;
			frameParams.height = height;
			// Centres the frame on centerX mapped into view pixels; width / 2 is integer division.
			container.setX(centerX / refWidth * viewWidth - width / 2);
			// Reference y is measured from the bottom, so it is flipped. centerY 0 puts the
			// frame's centre on the bottom edge of the view.
			container.setY(this.viewHeight - height / 2 - centerY / refHeight * viewHeight);

			adView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					Log.i("AdsAdmob", "onAdLoaded bannerId [" + bannerId + "] unitId [" + unitId + "]");
					if(visible) {
						container.setVisibility(View.VISIBLE);
						adView.requestLayout();
					}
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					Log.i("AdsAdmob", "onAdFailedToLoad bannerId [" + bannerId + "] unitId [" + unitId + "]");

					// Retries immediately and without limit after any failure, but only while not
					// paused.
					if(!paused && adView != null) {
						AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
						adView.loadAd(adRequestBuilder.build());
					}
				}

				@Override
				public void onAdOpened() {
					Log.i("AdsAdmob", "onAdOpened bannerId [" + bannerId + "] unitId [" + unitId + "]");
				}

				@Override
				public void onAdLeftApplication() {
					Log.i("AdsAdmob", "onAdLeftApplication bannerId [" + bannerId + "] unitId [" + unitId + "]");
				}

				@Override
				public void onAdClosed() {
					Log.i("AdsAdmob", "onAdClosed bannerId [" + bannerId + "] unitId [" + unitId + "]");
				}
			});

			adView.loadAd(new AdRequest.Builder().build());

			container.addView(adView, frameParams);
		}

		public void resume() {
			paused = false;
			if(adView != null)
				adView.resume();
		}

		public void pause() {
			paused = true;
			if(adView != null)
				adView.pause();
		}

		/**
		 * Relies on adView having been created in the constructor.
		 */
		public void destroy() {
			adView.destroy();
		}

		public int getBannerId() {
			return bannerId;
		}

		public FrameLayout getContainer() {
			return container;
		}

		public void setVisible(boolean value) {
			visible = value;
			if(visible) {
				container.setVisibility(View.VISIBLE);
				adView.requestLayout();
			} else {
				container.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Tracks one interstitial unit: its loaded state, whether events are reported, and a show
	 * cooldown.
	 */
	private class InterstitialHolder {
		private boolean loaded;
		private boolean reportEvents;
		private String unitId;
		private InterstitialAd ad;
		private Activity activity;
		/**
		 * Cleared when the ad is shown and set again only 10 seconds after it closes, so
		 * back-to-back shows are refused.
		 */
		private boolean canShow;

		InterstitialHolder(final Activity activity, final String unitId, boolean reportEvents) {
			this.activity = activity;
			this.unitId = unitId;
			this.reportEvents = reportEvents;
			this.canShow = true;
			this.loaded = false;
			ad = new InterstitialAd(this.activity);
			ad.setAdUnitId(unitId);

			ad.setAdListener(new AdListener(){
				@Override
				public void onAdLoaded() {
					Log.i("AdsAdmobInterstitial", "onAdLoaded unitId [" + InterstitialHolder.this.unitId + "]");
					// loaded mirrors the listener events; isInterstitialReady reads it from the
					// game thread.
					loaded = true;
					if(InterstitialHolder.this.reportEvents) {
						CommonFunction.onAdsInterstitialReady();
					}
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					Log.i("AdsAdmobInterstitial", "onAdFailedToLoad unitId [" + InterstitialHolder.this.unitId + "] " + errorCode);
					loaded = false;

					// Reloads straight away after a failure, with no delay between attempts.
					ad.loadAd(new AdRequest.Builder().build());
				}

				@Override
				public void onAdOpened() {
					Log.i("AdsAdmobInterstitial", "onAdOpened unitId [" + InterstitialHolder.this.unitId + "]");
					CommonFunction.onAdsInterstitialStarted();
				}

				@Override
				public void onAdClicked() {

				}

				@Override
				public void onAdLeftApplication() {
					Log.i("AdsAdmobInterstitial", "onAdLeftApplication unitId [" + InterstitialHolder.this.unitId + "]");
				}

				@Override
				public void onAdClosed() {
					Log.i("AdsAdmobInterstitial", "onAdClosed unitId [" + InterstitialHolder.this.unitId + "]");
					// Each close triggers a fresh load, so the unit is prepared for its next show.
					loaded = false;

					ad.loadAd(new AdRequest.Builder().build());

                    // The reward event depends on reportEvents, which the most recent show call
                    // may have changed.
                    if(InterstitialHolder.this.reportEvents) {
                        CommonFunction.onAdsInterstitialReward();
                    }

					CommonFunction.onAdsInterstitialClosed();

					// Allow showing again after a 10 second cooldown
					new CountDownTimer(10 * 1000, 1000) {
						@Override
						public void onTick(long millisUntilFinished) {

						}

						@Override
						public void onFinish() {
							canShow = true;
						}
					}.start();
				}
			});

			ad.loadAd(new AdRequest.Builder().build());
		}

		public String getUnitId() {
			return unitId;
		}

		public boolean isLoaded() {
			return loaded;
		}

		public void show(boolean report) {
			if (ad == null) {
				Log.d("AdsAdmobInterstitial", "show Error - InterstitialAd is null.");
				return;
			}

			// Stores the per-call flag, so it also governs the ready and reward events that the
			// listener fires later.
			reportEvents = report;
			if(ad.isLoaded() && canShow) {
				canShow = false;
				ad.show();
			} else {
				// Failure is reported when the SDK has no loaded ad or the cooldown is still
				// running.
				if(reportEvents) {
					CommonFunction.onAdsInterstitialFailed();
				}
			}
		}
	}

	/**
	 * Synchronized so that concurrent first calls cannot create two instances.
	 */
	public static synchronized AdsManager getInstance() {
		if(ourInstance == null) {
			ourInstance = new AdsManager();
		}

		return ourInstance;
	}

	private AdsManager() {
	}

	/**
	 * Repeat calls are ignored. The lists are copy-on-write because the UI thread appends to them
	 * while game-thread calls iterate them.
	 */
	public synchronized void initialize(Activity act, RelativeLayout container, final String appId) {
		if(initialized) return;

		activity = act;
		adContainer = container;
		banners = new CopyOnWriteArrayList<>();
		interstitials = new CopyOnWriteArrayList<>();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MobileAds.initialize(activity, appId);
			}
		});

		// Set before the posted SDK initialization has run, so later calls may be posted behind it
		// on the UI thread.
		initialized = true;
	}

	public void onResume() {
		if(!initialized) return;

		Log.d("AdsAdmob", "onResume");
		// Each holder gets its own posted runnable; the holder reference is captured when the task
		// is posted.
		for(final BannerHolder holder : banners) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					holder.resume();
				}
			});
		}

		if(rewardedVideoAd != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					rewardedVideoAd.resume(activity);
				}
			});
		}
	}

	public void onPause() {
		if(!initialized) return;

		Log.d("AdsAdmob", "onPause");
		for(final BannerHolder holder : banners) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					holder.pause();
				}
			});
		}

		if(rewardedVideoAd != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					rewardedVideoAd.pause(activity);
				}
			});
		}
	}

	public void onDestroy() {
		if(!initialized) return;

		for(final BannerHolder holder : banners) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					holder.destroy();
				}
			});
		}

		// The lists are cleared at once. Destroy tasks already posted still hold their holder
		// references.
		banners.clear();
		interstitials.clear();

		if(rewardedVideoAd != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					rewardedVideoAd.destroy(activity);
				}
			});
		}
		rewardedVideoAd = null;
	}

	/**
	 * Does not check initialized, so it depends on initialize having already set activity and
	 * adContainer.
	 */
	public void addBanner(final int bannerId, final String unitId, final float centerX, final float centerY, final float baseWidth, final float baseHeight, final float refWidth, final float refHeight, final float viewWidth, final float viewHeight, final boolean largeBanner) {

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BannerHolder holder = new BannerHolder(activity, bannerId, unitId, centerX, centerY, baseWidth, baseHeight, refWidth, refHeight, viewWidth, viewHeight, largeBanner);
				// Starts hidden so that a banner which loads is only revealed once showBanner is
				// called.
				holder.setVisible(false);
				adContainer.addView(holder.getContainer());
				banners.add(holder);
			}
		});
	}

	/**
	 * Acts on the first banner with a matching id. If none matches, nothing happens.
	 */
	public void showBanner(final int bannerId) {
		if(!initialized) return;

		for(final BannerHolder holder : banners) {
			if(holder.getBannerId() == bannerId) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						holder.setVisible(true);
					}
				});
				break;
			}
		}
	}

	public void hideBanner(final int bannerId) {
		if(!initialized) return;

		for(final BannerHolder holder : banners) {
			if(holder.getBannerId() == bannerId) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						holder.setVisible(false);
					}
				});
				break;
			}
		}
	}

	/**
	 * The holder is created on the UI thread and starts loading at once. Adding the same unit id
	 * twice creates two holders, and lookups then find the first one.
	 */
	public void addInterstitial(final String unitId, final boolean reportEvents) {
		if(!initialized) return;

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				InterstitialHolder holder = new InterstitialHolder(activity, unitId, reportEvents);
				interstitials.add(holder);
			}
		});
	}

	public boolean isInterstitialReady(String unitId) {
		if(!initialized) return false;

		// An empty unit id asks whether any interstitial is ready
		if(unitId.isEmpty()) {
			for(InterstitialHolder holder : interstitials) {
				if(holder.isLoaded()) {
					return true;
				}
			}
			return false;
		}

		for(InterstitialHolder holder : interstitials) {
			if(holder.getUnitId().contentEquals(unitId) && holder.isLoaded()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only the first holder with this unit id is shown. If none matches, no failed event is sent.
	 */
	public void showInterstitial(String unitId, final boolean reportEvents) {
		if(!initialized) return;

		for(final InterstitialHolder holder : interstitials) {
			if(holder.getUnitId().contentEquals(unitId)) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						holder.show(reportEvents);
					}
				});
				break;
			}
		}
	}

	public void loadRewardedVideo(final String unitId) {
		if(!initialized) return;

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Uses the SDK's shared rewarded instance and sets a listener on it; each call
				// installs a new listener and starts a new load.
				rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
				rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
					@Override
					public void onRewardedVideoAdLoaded() {
						Log.i("AdsAdmob", "onRewardedVideoAdLoaded " + unitId);
						videoLoaded = true;
						CommonFunction.onAdsVideoReady();
					}

					@Override
					public void onRewardedVideoAdOpened() {
					}

					@Override
					public void onRewardedVideoStarted() {
						Log.i("AdsAdmob", "onRewardedVideoStarted " + unitId);
						CommonFunction.onAdsVideoStarted();
					}

					@Override
					public void onRewardedVideoAdClosed() {
						Log.i("AdsAdmob", "onRewardedVideoAdClosed reloading. " + unitId);
						// canShowVideo is re-enabled only here, so a video that never closes
						// blocks further shows.
						canShowVideo = true;
						videoLoaded = false;

						// Reloads the same unit right away so that the next video is ready.
						rewardedVideoAd.loadAd(unitId, new AdRequest.Builder().build());

						CommonFunction.onAdsVideoClosed();
					}

					@Override
					public void onRewarded(RewardItem rewardItem) {
						CommonFunction.onAdsVideoReward();
					}

					@Override
					public void onRewardedVideoAdLeftApplication() {
					}

					@Override
					public void onRewardedVideoAdFailedToLoad(int errorCode) {
						// Load failures are only logged. No retry is made and videoLoaded is not
						// changed here.
						Log.i("AdsAdmob", "onRewardedVideoAdFailedToLoad errorCode[" + errorCode + "]");
					}
				});

				rewardedVideoAd.loadAd(unitId, new AdRequest.Builder().build());
				Log.i("AdsAdmob", "Start loading video. " + unitId);
			}
		});
	}

	/**
	 * Reports the listener-maintained flag, not the SDK's own isLoaded.
	 */
	public boolean isRewardedVideoLoaded() {
		if(!initialized || rewardedVideoAd == null) return false;
		return videoLoaded;
	}

	public void showRewardedVideo() {
		if(!initialized || rewardedVideoAd == null) return;

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Checks the SDK's loaded state on the UI thread and sends a failed event if the
				// ad is not ready or a video is still showing.
				if(rewardedVideoAd.isLoaded() && canShowVideo) {
					canShowVideo = false;
					rewardedVideoAd.show();
				} else {
					CommonFunction.onAdsVideoFailed();
				}
			}
		});
	}
}
