/*
 * Holds a point as an origin Size plus x and y coordinates, writes them into one JSON object, and
 * compares positions by all three values.
 */
package com.amazon.device.ads;

import org.json.JSONObject;

class Position {
	private Size origin;
	private int x;
	private int y;
	
	public Position() {
		// The no-argument form starts with a Size(0, 0) origin at (0, 0).
		origin = new Size(0, 0);
		x = 0;
		y = 0;
	}
	
	public Position(Size origin, int x, int y) {
		this.origin = origin;
		this.x = x;
		this.y = y;
	}
	
	public Size getOrigin() {
		return origin;
	}
	
	public void setOrigin(Size newOrigin) {
		origin = newOrigin;
	}
	
	public int getX() {
		return x;
	}
	
	public void setX(int newX) {
		x = newX;
	}
	
	public int getY() {
		return y;
	}
	
	public void setY(int newY) {
		y = newY;
	}
	
	public JSONObject toJson() {
		// The x and y keys are added to the origin's JSON object, so the output carries the
		// origin's fields plus "x" and "y".
		JSONObject json = origin.toJSONObject();
		JSONUtils.putInt(json, "x", x);
		JSONUtils.putInt(json, "y", y);
		return json;
	}
	
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o instanceof Position) {
			Position position = (Position) o;
			result = origin.equals(position.origin) && x == position.x && y == position.y;
		}
		return result;
	}
}
