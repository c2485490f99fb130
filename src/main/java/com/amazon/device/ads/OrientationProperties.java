package com.amazon.device.ads;

import java.util.Locale;

import org.json.JSONObject;

/**
 * The OrientationProperties class is the representation of the MRAID orientation properties. It handles the value
 * translation between when passed in from the MRAID javascript along with default values.
 */
class OrientationProperties {
	private Boolean allowOrientationChange;
	private ForceOrientation forceOrientation;
	private final JSONUtils.JSONHelper jsonHelper;
	
	/**
	 * OrientationProperties constructor taking the JSON helper to use.
	 */
	OrientationProperties(JSONUtils.JSONHelper jsonHelper) {
		this.allowOrientationChange = true;
		this.forceOrientation = ForceOrientation.NONE;
		this.jsonHelper = jsonHelper;
	}
	
	/**
	 * OrientationProperties constructor using a default JSON helper.
	 */
	public OrientationProperties() {
		this(new JSONUtils.JSONHelper());
	}
	
	/**
	 * Gets the allowOrientationChange.
	 * 
	 * @return true or false
	 */
	public Boolean getAllowOrientationChange() {
		return allowOrientationChange;
	}
	
	/**
	 * Gets the forceOrientation.
	 * 
	 * @return the forced orientation
	 */
	public ForceOrientation getForceOrientation() {
		return forceOrientation;
	}
	
	/**
	 * Returns the content of this object in JSON form
	 */
	@Override
	public String toString() {
		return toJson().toString();
	}
	
	/**
	 * Returns the content of this object in JSON form
	 */
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		jsonHelper.putString(json, "forceOrientation", forceOrientation.toString());
		jsonHelper.putBoolean(json, "allowOrientationChange", allowOrientationChange);
		return json;
	}
	
	/**
	 * Sets the contents of this object with the provided JSONObject.
	 */
	public void fromJson(JSONObject json) {
		allowOrientationChange = jsonHelper.getBoolean(json, "allowOrientationChange", allowOrientationChange);
		// Upper-casing with Locale.US keeps letters such as 'i' from mapping differently in other
		// locales. For example, "none" becomes NONE. A name that matches no constant makes valueOf
		// throw IllegalArgumentException.
		forceOrientation = ForceOrientation.valueOf(jsonHelper.getString(json, "forceOrientation", forceOrientation.toString()).toUpperCase(Locale.US));
	}
}
