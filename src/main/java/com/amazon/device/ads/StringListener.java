/*
 * Callback that receives a single string result.
 */
package com.amazon.device.ads;

interface StringListener {
	public void onResult(String s);
}
