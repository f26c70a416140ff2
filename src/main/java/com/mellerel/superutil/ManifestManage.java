/*
 * Loads the application's manifest meta-data bundle once, when init builds an instance, and then
 * answers string lookups from that bundle.
 */
package com.mellerel.superutil;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's meta-data from the manifest.
 */
public class ManifestManage {

	/**
	 * Stays null when the package lookup fails or the manifest declares no meta-data;
	 * meta_data(key) checks for this before reading.
	 */
	private Bundle meta_data;

	private ManifestManage(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			meta_data = info.metaData;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static ManifestManage init(Context context) {
		return new ManifestManage(context);
	}

	/**
	 * The value as text (a number in the manifest comes back as its digits); null when missing.
	 */
	public String meta_data(String key) {
		// A missing bundle and a missing key both end in null, so callers see no difference
		// between them.
		Object value = meta_data == null ? null : meta_data.get(key);
		return value == null ? null : String.valueOf(value);
	}
}
