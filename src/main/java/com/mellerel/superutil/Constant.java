/*
 * Holds shared warning and error log tags, a map from permission names to Chinese display labels
 * (both storage permissions share one label), and a channel ID read from manifest meta-data.
 */
package com.mellerel.superutil;

import java.util.HashMap;
import java.util.Map;

public class Constant {

	public static String tagWarn = "spwarning";
	public static String tagError = "sperroring";

	public static final Map<String, String> NEED_PERMISSIONS = new HashMap<>();
	/**
	 * Resolved once, when the class first loads, through SuperUtil.getManifest, so it depends on
	 * SuperUtil's static Application lookup having succeeded.
	 */
	public static final String CHANNEL_ID = SuperUtil.getManifest("Super_Channe_ID");

	static {
		NEED_PERMISSIONS.put("android.permission.READ_EXTERNAL_STORAGE", "存储权限");
		NEED_PERMISSIONS.put("android.permission.WRITE_EXTERNAL_STORAGE", "存储权限");
		NEED_PERMISSIONS.put("android.permission.READ_PHONE_STATE", "手机状态");
	}
}
