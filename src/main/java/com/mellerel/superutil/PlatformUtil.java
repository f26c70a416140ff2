/*
 * Reads platform, game and key values from the classpath resource /META-INF/platform and caches
 * the parsed result in a weak reference. get_platform returns the cached object while it is still
 * reachable. Otherwise it parses the resource under a lock and caches the result. When parsing
 * yields null, it falls back to a Platform that carries only the given channel ID.
 */
package com.mellerel.superutil;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

public class PlatformUtil {

	private static WeakReference<Platform> sReference;
	private static Platform PLATFORM ;

	@SuppressLint("NewApi")
	public static Platform get_platform(Context context , String qudaoID) {
		// Rebuilt on every call, even when the cache is hit, so the fallback always holds the
		// latest qudaoID; a cached Platform ignores qudaoID entirely.
		PLATFORM = new Platform();
		PLATFORM.plat_form = qudaoID ;
		if(sReference != null && sReference.get() != null ){
			return sReference.get();
		}
		// The check is repeated under the lock so that two threads that both miss the cache do not
		// both parse and cache the resource.
		synchronized (PlatformUtil.class.getName()) {
			if(sReference != null && sReference.get() != null){
				return sReference.get();
			}
			Platform platform = getChannelFromApk(context, "platform");
			if (platform != null) {
				sReference = new WeakReference<Platform>(platform);
				return platform;
			}
		}
		return PLATFORM ;
	}
	@SuppressLint("NewApi")
	private static Platform getChannelFromApk(Context context,
			String channelKey) {
		// Stays null only if an exception occurs before the Platform is created, for example when
		// the resource is missing and the reader cannot be built; a later exception returns
		// whatever fields were already read.
		Platform out = null;
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(
					PlatformUtil.class.getResourceAsStream("/META-INF/"+channelKey), "utf-8"));
			out = new Platform();
			String line = "";
			while ((line = br.readLine()) != null) {
				line = line.trim();
				if (line.isEmpty()) {
					continue;
				}
				// Expects key:value lines. For example, "plat_form:abc" sets plat_form to "abc",
				// while "key:a:b" keeps only "a". Lines without a colon and unknown keys are
				// skipped.
				String[] tempArray = line.split(":");
				if (tempArray.length < 2) {
					continue;
				}
				if (tempArray[0].equals("plat_form")) {
					out.plat_form = tempArray[1];
				} else if (tempArray[0].equals("game_id")) {
					out.game_id = tempArray[1];
				}else if(tempArray[0].equals("key")){
					out.key = tempArray[1];
				}
			}
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return out;
	}

	public static class Platform {
		private String plat_form;
		private String game_id;
		private String key;

		public String getPlat_form() {
			return plat_form;
		}

		public String getGame_id() {
			return game_id;
		}

		public String getKey() {
			return key;
		}
	}
}
