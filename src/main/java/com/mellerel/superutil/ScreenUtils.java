/*
 * Reports whether the current configuration is portrait; landscape and undefined orientations both
 * return false.
 */
package com.mellerel.superutil;

import android.content.Context;
import android.content.res.Configuration;

public class ScreenUtils {

	public static boolean isVerticalScreen(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}
}
