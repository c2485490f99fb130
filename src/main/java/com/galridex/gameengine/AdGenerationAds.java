/*
 * Places ADG banner views over the game at positions scaled from a reference layout, and shows,
 * hides, pauses, resumes and destroys them by banner id. The singleton needs init with an activity
 * and a RelativeLayout first; until then the lifecycle and banner methods return at once. Each
 * banner is a BannerHolder whose FrameLayout goes into that RelativeLayout, and all view work goes
 * through the activity's runOnUiThread.
 */
package com.galridex.gameengine;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.socdm.d.adgeneration.ADG;
import com.socdm.d.adgeneration.ADGListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdGenerationAds {

	private static AdGenerationAds ourInstance = null;
	private boolean initialized = false;
	private Activity activity = null;
	private RelativeLayout adContainer = null;
	private List<BannerHolder> banners = null;

	/**
	 * One ADG view inside an INVISIBLE, transparent FrameLayout; visible holds what the game last
	 * asked for.
	 */
	private class BannerHolder {
		private int bannerId;
		private FrameLayout container;
		private boolean visible;
		private ADG adg;

		BannerHolder(final Activity activity, final int bannerId, final String locationId, float centerX, float centerY, float baseWidth, float baseHeight, float refWidth, float refHeight, float viewWidth, float viewHeight, boolean largeBanner) {
			this.bannerId = bannerId;

			this.container = new FrameLayout(activity);
			this.container.setVisibility(View.INVISIBLE);
			this.container.setBackgroundColor(Color.TRANSPARENT);

			float bannerWidth = DimensionUtil.dpToPx(activity, (int)baseWidth);
			float bannerHeight = DimensionUtil.dpToPx(activity, (int)baseHeight);
			// Fit to the reference layout by width on tall screens, by height otherwise
			float factor;
			// Views at least 1.5 times as tall as wide fit by width, others by height. The factor
			// cancels bannerWidth or bannerHeight: with baseWidth 320 and refWidth 640 on a
			// 720x1280 view, the width is 320*2/640*720 = 720. On a 1280x720 view with baseHeight
			// 50 and refHeight 1136, the height is 50*2/1136*720 ≈ 63.
			if ((viewHeight / viewWidth) >= 1.5f) {
				factor = baseWidth * 2f / refWidth * viewWidth / bannerWidth;
			} else {
				factor = baseHeight * 2f / refHeight * viewHeight / bannerHeight;
			}
			int width = (int)(bannerWidth * factor);
			int height = (int)(factor * bannerHeight);

			adg = new ADG(activity);
			adg.setLocationId(locationId);
			adg.setAdFrameSize(largeBanner ? ADG.AdFrameSize.RECT : ADG.AdFrameSize.SP);
			// Maps baseWidth dp onto the computed pixel width: 720 px at density 1, divided by
			// 320, gives 2.25.
			float scale = width / activity.getResources().getDisplayMetrics().density / baseWidth;
			adg.setScaleX(scale);
			adg.setScaleY(scale);
			// The centre is given in reference units, with Y counted from the bottom. Centre (160,
			// 50) in a 640x1136 reference on a 720x1280 view gives x = 180 - 720/2 = -180 and y =
			// 1280 - 112/2 - 56.3; the halving is integer division.
			container.setX(centerX / refWidth * viewWidth - width / 2);
			container.setY(viewHeight - height / 2 - centerY / refHeight * viewHeight);

			adg.setAdListener(new ADGListener() {
				@Override
				public void onReceiveAd() {
					Log.i("AdsAdGeneration", "onReceiveAd bannerId [" + bannerId + "] locationId [" + locationId + "]");
					// An ad that arrives while the banner is hidden leaves its container hidden.
					if(visible) {
						container.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onFailedToReceiveAd() {
					Log.i("AdsAdGeneration", "onFailedToReceiveAd bannerId [" + bannerId + "] locationId [" + locationId + "]");
				}
			});

			adg.start();

			container.addView(adg, new FrameLayout.LayoutParams(width, height));
		}

		public void resume() {
			adg.start();
		}

		public void pause() {
			adg.stop();
		}

		/**
		 * The container itself stays in the RelativeLayout, now empty.
		 */
		public void destroy() {
			adg.stop();
			container.removeView(adg);
		}

		public int getBannerId() {
			return bannerId;
		}

		public FrameLayout getContainer() {
			return container;
		}

		public void setVisible(boolean value) {
			visible = value;
			container.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	public static synchronized AdGenerationAds getInstance() {
		if(ourInstance == null) {
			ourInstance = new AdGenerationAds();
		}

		return ourInstance;
	}

	private AdGenerationAds() {
	}

	public synchronized void init(Activity act, RelativeLayout container) {
		if(initialized) return;

		activity = act;
		adContainer = container;
		banners = new CopyOnWriteArrayList<>();
		initialized = true;
	}

	public void onResume() {
		if(!initialized) return;

		for(final BannerHolder holder : banners) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					holder.resume();
				}
			});
		}
	}

	public void onPause() {
		if(!initialized) return;

		for(final BannerHolder holder : banners) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					holder.pause();
				}
			});
		}
	}

	public void onDestroy() {
		if(!initialized) return;

		// When called off the UI thread, these destroys can run after the clear below. Each
		// Runnable keeps its own holder, so they still run.
		for(final BannerHolder holder : banners) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					holder.destroy();
				}
			});
		}
		banners.clear();
	}

	public void addBanner(final int bannerId, final String locationId, final float centerX, final float centerY, final float baseWidth, final float baseHeight, final float refWidth, final float refHeight, final float viewWidth, final float viewHeight, final boolean largeBanner) {
		if(!initialized) return;

		// The holder joins the list only when this Runnable runs. A showBanner made right after
		// this call from another thread can therefore find no holder.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BannerHolder holder = new BannerHolder(activity, bannerId, locationId, centerX, centerY, baseWidth, baseHeight, refWidth, refHeight, viewWidth, viewHeight, largeBanner);
				holder.setVisible(false);
				adContainer.addView(holder.getContainer());
				banners.add(holder);
			}
		});
	}

	public void showBanner(final int bannerId) {
		setBannerVisible(bannerId, true);
	}

	public void hideBanner(final int bannerId) {
		setBannerVisible(bannerId, false);
	}

	private void setBannerVisible(final int bannerId, final boolean visible) {
		if(!initialized) return;

		// Only the first holder with a matching id changes; an unknown id does nothing.
		for(final BannerHolder holder : banners) {
			if(holder.getBannerId() == bannerId) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						holder.setVisible(visible);
					}
				});
				break;
			}
		}
	}
}
