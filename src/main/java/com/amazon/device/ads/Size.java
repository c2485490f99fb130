/*
 * Holds a fixed width and height, writes them as a JSON object with "width" and "height" keys, and
 * compares by value.
 */
package com.amazon.device.ads;

import org.json.JSONObject;

class Size {
	private final int width;
	private final int height;

	public Size(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public JSONObject toJSONObject() {
		JSONObject json = new JSONObject();
		JSONUtils.putInt(json, "width", width);
		JSONUtils.putInt(json, "height", height);
		return json;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Size && ((Size) o).width == width && ((Size) o).height == height;
	}

	@Override
	public int hashCode() {
		// Example: 320 by 50 hashes to 31*320+50 = 9970, and equal sizes always hash alike.
		return 31 * width + height;
	}
}
