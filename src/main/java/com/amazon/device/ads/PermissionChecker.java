package com.amazon.device.ads;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

class PermissionChecker {	
	/**
	 * Check if the device has given permission.
	 * @param context The {@link Context}.
	 * @param permission The permission value.
	 * @return true if the device has the provided permission; false otherwise.
	 */
	public boolean hasPermission(Context context, String permission) {
		return PackageManager.PERMISSION_GRANTED == context.checkCallingOrSelfPermission( permission );  	
	}
	
	/**
	 * Check the existence of Internet permission.
	 * @param context The {@link Context}.
	 * @return true if the device have Internet permission; false otherwise.
	 */
	public boolean hasInternetPermission(Context context) {
		return hasPermission(context, Manifest.permission.INTERNET);
	}
	
	/**
	 * Check the existence of external storage writing permission.
	 * @param context The {@link Context}.
	 * @return true if the device have external storage writing permission; false otherwise.
	 */
	public boolean hasWriteExternalStoragePermission(Context context) {
		return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}
	
	/**
	 * Check the existence of location-related permissions.
	 * @param context The {@link Context}.
	 * @return true if either the fine-grained or the coarse-grained location permission is granted; false otherwise.
	 */
	public boolean hasLocationPermission(Context context) {
		return (hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) 
				|| hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION));
	}
}
