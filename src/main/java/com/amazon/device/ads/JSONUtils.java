package com.amazon.device.ads;

import org.json.JSONException;
import org.json.JSONObject;

class JSONUtils {
	public static String getStringFromJSON(JSONObject json, String key, String defaultValue) {
		return json.isNull(key) ? defaultValue : json.optString(key, defaultValue);
	}

	/**
	 * Parses the string as a JSON object, or returns null when it is not one.
	 */
	public static JSONObject getJSONObjectFromString(String value) {
		if (StringUtils.isNullOrEmpty(value)) {
			return null;
		}
		try {
			return new JSONObject(value);
		} catch (JSONException e) {
			return null;
		}
	}

	public static void putInt(JSONObject json, String key, int value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			// the key is never null here
		}
	}

	static class JSONHelper {
		public void putString(JSONObject json, String key, String value) {
			try {
				json.put(key, value);
			} catch (JSONException e) {
				// the key is never null here
			}
		}

		public void putBoolean(JSONObject json, String key, boolean value) {
			try {
				json.put(key, value);
			} catch (JSONException e) {
				// the key is never null here
			}
		}

		public boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
			return json.optBoolean(key, defaultValue);
		}

		public String getString(JSONObject json, String key, String defaultValue) {
			return getStringFromJSON(json, key, defaultValue);
		}
	}
}
