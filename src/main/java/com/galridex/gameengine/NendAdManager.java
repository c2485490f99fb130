/*
 * Singleton that wraps the Nend ad library for plain interstitial, interstitial video and
 * full-board ads, and forwards their lifecycle events to CommonFunction callbacks. init must run
 * first: the other instance methods do nothing, or return false, until it has, and later init
 * calls are ignored. Loads, shows and registrations are posted to the activity's UI thread, so an
 * ad added just before a readiness query may not be in its list yet. Each registered spot gets an
 * inner listener object kept in a copy-on-write list, which readiness checks on the caller's
 * thread can scan without locking.
 */
package com.galridex.gameengine;

import android.app.Activity;
import android.os.CountDownTimer;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.nend.android.NendAdFullBoard;
import net.nend.android.NendAdFullBoardLoader;
import net.nend.android.NendAdInterstitial;
import net.nend.android.NendAdInterstitialVideo;
import net.nend.android.NendAdVideo;
import net.nend.android.NendAdVideoListener;

public class NendAdManager {

	private static NendAdManager instance = null;

	private boolean initialized = false;
	private Activity activity;

	/**
	 * Copy-on-write lists, so a scan on a caller thread is not disturbed by additions posted to
	 * the UI thread.
	 */
	private List<InterstitialVideoAd> interstitialVideos;
	private List<FullBoardAd> fullBoards;

	/**
	 * Lazily creates the single instance; synchronized so two concurrent first calls cannot create
	 * two.
	 */
	public synchronized static NendAdManager getInstance() {
		if (instance == null) {
			instance = new NendAdManager();
		}

		return instance;
	}

	private NendAdManager() {

	}

	/**
	 * Only the first call stores the activity and creates the lists; later calls, even with a
	 * different activity, change nothing.
	 */
	public synchronized void init(Activity activity) {
		if (!initialized) {
			this.activity = activity;
			interstitialVideos = new CopyOnWriteArrayList<InterstitialVideoAd>();
			fullBoards = new CopyOnWriteArrayList<FullBoardAd>();
			initialized = true;
		}
	}

	/**
	 * Releases every wrapper and empties both lists; initialized stays true, so ads can be added
	 * again afterwards without another init.
	 */
	public void destroy() {
		if (initialized) {
			for (InterstitialVideoAd video : interstitialVideos) {
				video.release();
			}
			interstitialVideos.clear();
			for (FullBoardAd board : fullBoards) {
				board.release();
			}
			fullBoards.clear();
		}
	}

	/**
	 * Uses the library's static API and keeps no wrapper here, so showInterstitial takes no spot
	 * id.
	 */
	public void loadInterstitial(final String apiKey, final int spotId) {
		if (initialized) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					NendAdInterstitial.loadAd(activity, apiKey, spotId);
				}
			});
		}
	}

	public void showInterstitial() {
		if (initialized) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// The result is only logged; plain interstitials raise no CommonFunction
					// callback.
					NendAdInterstitial.NendAdInterstitialShowResult result = NendAdInterstitial.showAd(activity);

					Log.d("AdsNend", "NendAdInterstitialShowResult " + result.name());
				}
			});
		}
	}

	/**
	 * Creating the wrapper starts its load at once, and the fallback full board is attached in the
	 * same UI-thread pass.
	 */
	public void addInterstitialVideo(final String apiKey, final int spotId, final String fallbackApiKey,
			final int fallbackSpotId, final boolean rewardEnabled) {
		if (initialized) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					InterstitialVideoAd video = new InterstitialVideoAd(activity, apiKey, spotId, rewardEnabled);
					video.addFallbackFullBoard(fallbackApiKey, fallbackSpotId);
					interstitialVideos.add(video);
				}
			});
		}
	}

	/**
	 * Scans on the calling thread and returns true if any matching entry is loaded. E.g. spots 5
	 * and 7 registered with only 7 loaded: a query for 5 gives false, a query for -1 gives true.
	 */
	public boolean isInterstitialVideoReady(int spotId) {
		if (initialized) {
			// a spot id of -1 matches any registered spot
			if (spotId == -1) {
				for (InterstitialVideoAd video : interstitialVideos) {
					if (video.isReady()) {
						return true;
					}
				}
			} else {
				for (InterstitialVideoAd video : interstitialVideos) {
					if (video.getSpotId() == spotId && video.isReady()) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Shows only the first wrapper whose spot matches; an unknown spot does nothing, and -1 has no
	 * special meaning here.
	 */
	public void showInterstitialVideo(final int spotId, final boolean reward) {
		if (initialized) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					for (InterstitialVideoAd video : interstitialVideos) {
						if (video.getSpotId() == spotId) {
							Log.d("AdsNend", "showInterstitialVideo spotId[" + spotId + "]");
							video.show(reward);
							break;
						}
					}
				}
			});
		}
	}

	/**
	 * The wrapper starts loading in its constructor; no fallback is attached for full boards.
	 */
	public void addFullBoard(final String apiKey, final int spotId, final boolean rewardEnabled) {
		if (initialized) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					FullBoardAd board = new FullBoardAd(activity, apiKey, spotId, rewardEnabled);
					fullBoards.add(board);
				}
			});
		}
	}

	public boolean isFullBoardReady(int spotId) {
		if (initialized) {
			// a spot id of -1 matches any registered spot
			if (spotId == -1) {
				for (FullBoardAd board : fullBoards) {
					if (board.isReady()) {
						return true;
					}
				}
			} else {
				for (FullBoardAd board : fullBoards) {
					if (board.getSpotId() == spotId && board.isReady()) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Same first-match rule as showInterstitialVideo: unmatched spots, including -1, do nothing.
	 */
	public void showFullBoard(final int spotId, final boolean reward) {
		if (initialized) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					for (FullBoardAd board : fullBoards) {
						if (board.getSpotId() == spotId) {
							Log.d("AdsNend", "showFullBoard spotId[" + spotId + "]");
							board.show(reward);
							break;
						}
					}
				}
			});
		}
	}

	/**
	 * Wraps one interstitial video spot. rewarded records that onShown happened since the last
	 * close, so onClosed grants a reward only for a video that was actually displayed.
	 */
	private class InterstitialVideoAd implements NendAdVideoListener {

		private NendAdInterstitialVideo video;
		private Activity activity;
		private int spotId;
		private boolean rewardEnabled;
		/**
		 * Cleared when a show starts, set again on a failed play or 10 seconds after a close.
		 */
		private boolean canShow;
		private boolean rewarded;

		InterstitialVideoAd(Activity activity, String apiKey, int spotId, boolean rewardEnabled) {
			this.activity = activity;
			this.spotId = spotId;
			this.rewardEnabled = rewardEnabled;
			canShow = true;
			rewarded = false;

			// The listener is attached before loadAd starts, so no load callback can arrive before
			// it is set.
			video = new NendAdInterstitialVideo(this.activity, this.spotId, apiKey);
			video.setAdListener(this);
			video.loadAd();
		}

		/**
		 * After release, show logs and returns early because video is null.
		 */
		public void release() {
			video.releaseAd();
			video = null;
		}

		public int getSpotId() {
			return spotId;
		}

		public boolean isReady() {
			return video.isLoaded();
		}

		public void addFallbackFullBoard(String apiKey, int spotId) {
			video.addFallbackFullboard(spotId, apiKey);
		}

		/**
		 * The reward flag passed here replaces the one given at creation, so later callbacks
		 * follow the most recent show. If the video is not loaded, the failure path runs directly.
		 */
		public void show(boolean reward) {
			if (video == null) {
				Log.d("AdsNendIntersVideo", "show Error - NendAdRewardedVideo is null.");
				return;
			}

			rewardEnabled = reward;
			if (video.isLoaded()) {
				canShow = false;
				video.showAd(activity);
			} else {
				onFailedToPlay(video);
			}
		}

		/**
		 * With reward enabled, the reward call precedes the closed call and only if onShown ran;
		 * closed is reported either way. E.g. reward on and shown gives reward then closed; reward
		 * off gives only closed.
		 */
		@Override
		public void onClosed(NendAdVideo ad) {
			if (rewardEnabled) {
				if (rewarded) {
					CommonFunction.onAdsInterstitialReward();
				}
				rewarded = false;
			}
			CommonFunction.onAdsInterstitialClosed();

			// 10000 ms total with 1000 ms ticks that do nothing; only the finish restores canShow.
			new CountDownTimer(10000, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					canShow = true;
				}
			}.start();
		}

		@Override
		public void onCompleted(NendAdVideo ad) {
		}

		@Override
		public void onAdClicked(NendAdVideo ad) {
		}

		@Override
		public void onFailedToLoad(NendAdVideo ad, int errorCode) {
			Log.d("NendAdSample", "errorCode:" + errorCode);
		}

		/**
		 * Clears rewarded so a later close cannot grant a reward for this attempt; failure is
		 * reported only when reward is enabled.
		 */
		@Override
		public void onFailedToPlay(NendAdVideo ad) {
			canShow = true;
			if (rewardEnabled) {
				rewarded = false;
				CommonFunction.onAdsInterstitialFailed();
			}
		}

		@Override
		public void onInformationClicked(NendAdVideo ad) {
		}

		/**
		 * Ready is reported only for reward-enabled wrappers.
		 */
		@Override
		public void onLoaded(NendAdVideo ad) {
			if (rewardEnabled) {
				CommonFunction.onAdsInterstitialReady();
			}
		}

		/**
		 * The reward is marked as earned when display starts; started is reported whether or not
		 * reward is enabled.
		 */
		@Override
		public void onShown(NendAdVideo ad) {
			if (rewardEnabled) {
				rewarded = true;
			}
			CommonFunction.onAdsInterstitialStarted();
		}

		@Override
		public void onStarted(NendAdVideo ad) {
		}

		@Override
		public void onStopped(NendAdVideo ad) {
		}
	}

	/**
	 * Wraps one full-board spot: a loader fetches an ad object, the loaded and canShow flags gate
	 * show, and each dismissal starts a reload plus a 10-second cooldown before the next show.
	 */
	private class FullBoardAd implements NendAdFullBoard.FullBoardAdListener {

		private NendAdFullBoardLoader loader;
		private NendAdFullBoard board;
		private Activity activity;
		private int spotId;
		private boolean loaded;
		private boolean canShow;
		private boolean rewardEnabled;

		FullBoardAd(Activity activity, String apiKey, int spotId, boolean rewardEnabled) {
			this.activity = activity;
			this.spotId = spotId;
			this.canShow = true;
			this.rewardEnabled = rewardEnabled;
			this.loaded = false;
			this.board = null;

			loader = new NendAdFullBoardLoader(this.activity, spotId, apiKey);
			loadAd();
		}

		/**
		 * Only drops references; show then logs and returns because board is null.
		 */
		public void release() {
			loader = null;
			board = null;
		}

		public int getSpotId() {
			return spotId;
		}

		/**
		 * Readiness is the loaded flag alone; canShow is not consulted, so this can be true during
		 * the cooldown while show refuses.
		 */
		public boolean isReady() {
			return this.loaded;
		}

		/**
		 * On success the new board replaces the previous one and ready is reported
		 * unconditionally, unlike the video wrapper; on failure loaded stays false and nothing
		 * here retries.
		 */
		private void loadAd() {
			loader.loadAd(new NendAdFullBoardLoader.Callback() {

				@Override
				public void onSuccess(NendAdFullBoard nendAdFullBoard) {
					nendAdFullBoard.setAdListener(FullBoardAd.this);
					board = nendAdFullBoard;
					loaded = true;
					CommonFunction.onAdsInterstitialReady();
				}

				@Override
				public void onFailure(NendAdFullBoardLoader.FullBoardAdError error) {
					loaded = false;
				}
			});
		}

		/**
		 * Both loaded and canShow must be true, and both are cleared before showing, so a second
		 * show before dismissal is refused; a refusal with reward enabled reports failure.
		 */
		public void show(boolean reward) {
			if (board == null) {
				Log.d("AdsNendFullBoard", "show Error - AdBoard is null.");
				return;
			}

			rewardEnabled = reward;
			if (this.loaded && this.canShow) {
				this.loaded = false;
				this.canShow = false;
				this.board.show(this.activity);
			} else {
				Log.d("AdsNendFullBoard", "not ready..");
				if (rewardEnabled) {
					CommonFunction.onAdsInterstitialFailed();
				}
			}
		}

		@Override
		public void onClickAd(NendAdFullBoard nendAdFullBoard) {
			Log.d("AdsNendFullBoard", "onClickAd");
		}

		/**
		 * Reloads for the next show, then reports closed; with reward enabled the reward follows,
		 * on every dismissal, without checking how long the ad was shown.
		 */
		@Override
		public void onDismissAd(NendAdFullBoard nendAdFullBoard) {
			Log.d("AdsNendFullBoard", "onDismissAd");
			loadAd();
			if (rewardEnabled) {
				CommonFunction.onAdsInterstitialClosed();
				CommonFunction.onAdsInterstitialReward();
			} else {
				CommonFunction.onAdsInterstitialClosed();
			}

			// Cooldown of 10000 ms; until it finishes, show refuses even if the reload has already
			// succeeded.
			new CountDownTimer(10000, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					canShow = true;
				}
			}.start();
		}

		@Override
		public void onShowAd(NendAdFullBoard nendAdFullBoard) {
			Log.d("AdsNendFullBoard", "onShowAd");
			CommonFunction.onAdsInterstitialStarted();
		}
	}
}
