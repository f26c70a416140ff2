/*
 * Resolves a resource id at run time from its type and name, such as type drawable and name icon,
 * within the calling context's package.
 */
package com.mellerel.superutil;

import android.content.Context;

public class MResource {

	/**
	 * Looks a resource up by type and name in the context's package; 0 when nothing matches.
	 */
	public static int getIdByName(Context context, String className, String name) {
		return context.getResources().getIdentifier(name, className, context.getPackageName());
	}
}
