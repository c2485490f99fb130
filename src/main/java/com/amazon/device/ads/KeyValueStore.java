/*
 * Holds values of any type under string keys; absent keys return null.
 */
package com.amazon.device.ads;

import java.util.HashMap;

class KeyValueStore {
	private final HashMap<String, Object> map;

	public KeyValueStore() {
		map = new HashMap<String, Object>();
	}
	
	/**
	 * A repeated key replaces the earlier value.
	 */
	public void put(String key, Object value) {
		map.put(key, value);
	}
	
	public Object get(String key) {
		return map.get(key);
	}
}
