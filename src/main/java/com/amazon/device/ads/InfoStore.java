package com.amazon.device.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

/**
 * Keeps what the SDK knows about this device and its registration.
 */
class InfoStore {
	private static final String PREFS_NAME = "AmazonMobileAds";
	private static final String KEY_AD_ID = "amzn-ad-id";
	private static final InfoStore instance = new InfoStore();

	private final RegistrationInfo registrationInfo = new RegistrationInfo();
	private final DeviceInfo deviceInfo = new DeviceInfo();
	private Context context;

	public static InfoStore getInstance() {
		return instance;
	}

	/**
	 * Takes the application's context, and the ad id that an earlier registration stored.
	 */
	public void contextReceived(Context context) {
		this.context = context.getApplicationContext();
		registrationInfo.adId = prefs(this.context).getString(KEY_AD_ID, null);
	}

	public Context getContext() {
		return context;
	}

	public RegistrationInfo getRegistrationInfo() {
		return registrationInfo;
	}

	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	class RegistrationInfo {
		private String adId;

		public void putAdId(String adId, Context context) {
			this.adId = adId;
			prefs(context).edit().putString(KEY_AD_ID, adId).apply();
		}

		public String getAdId() {
			return adId;
		}
	}

	class DeviceInfo {
		/**
		 * The SHA-1 hex of the device's id, or null before the context is known or when the device has none.
		 */
		public String getSha1Udid() {
			if (context == null) {
				return null;
			}
			String udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			return StringUtils.isNullOrEmpty(udid) ? null : StringUtils.sha1(udid);
		}
	}
}
