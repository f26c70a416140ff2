/*
 * A lazily created singleton that looks up resource IDs by name and type in the app's own package
 * through Resources.getIdentifier. init must run before get_res_util, which throws otherwise. The
 * constructor also fills two styleable attribute arrays, which styleable returns by name.
 */
package com.mellerel.superutil;

import android.content.Context;
import android.content.res.Resources;

public class ResUtil {

	private static ResUtil res_util;

	private ResUtil(Context context) {
		this.package_name = context.getPackageName();
		resources = context.getResources();
		// Field initializers run before this constructor body, so both arrays already exist here;
		// getIdentifier yields 0 for any attribute name it cannot find.
		CircleImageView[0] = attr("border_width1");
		CircleImageView[1] = attr("border_color1");
		// Fills the last slot of HorizontalListView, which the field initializer leaves as 0.
		HorizontalListView[3] = attr("dividerWidth");

	}

	/**
	 * Only the first Context passed in is used; later calls return the existing instance and
	 * ignore their argument.
	 */
	public static ResUtil init(Context context) {
		if (res_util == null) {
			synchronized (ResUtil.class.getName()) {
				if (res_util == null) {
					res_util = new ResUtil(context);
				}
			}
		}
		return res_util;
	}

	public static ResUtil get_res_util() {
		if (res_util == null)
			throw new RuntimeException("需要在application的onCreate方法中调用init方法");
		return res_util;
	}

	public int name2id(String res_name, String res_type) {
		// getIdentifier returns 0 when no resource of that name and type exists, so callers should
		// check for 0.
		return resources.getIdentifier(res_name, res_type, package_name);
	}

	public int layout(String layout_name) {
		return name2id(layout_name, "layout");
	}

	public int style(String style_name) {
		return name2id(style_name, "style");
	}

	public int string(String string_name) {
		return name2id(string_name, "string");
	}

	public int menu(String menu_name) {
		return name2id(menu_name, "menu");
	}

	public int id(String id_name) {
		return name2id(id_name, "id");
	}

	public int drawable(String drawable_name) {
		return name2id(drawable_name, "drawable");
	}

	public int color(String color_name) {
		return name2id(color_name, "color");
	}

	public int attr(String attr_name) {
		return name2id(attr_name, "attr");
	}

	public int anim(String anim_name) {
		return name2id(anim_name, "anim");
	}

	/**
	 * Returns the shared array itself, so a caller that modifies it changes it for every later
	 * caller. Unknown names return null, and a null name throws.
	 */
	public int[] styleable(String styleable_name) {
		if (styleable_name.equals("CircleImageView"))
			return CircleImageView;
		else if (styleable_name.equals("HorizontalListView"))
			return HorizontalListView;

		return null;
	}

	private String package_name;
	private Resources resources;

	private int[] CircleImageView = new int[2];
	// the last entry is resolved at runtime in the constructor
	private int[] HorizontalListView = { android.R.attr.fadingEdgeLength,
			android.R.attr.divider, android.R.attr.requiresFadingEdge,
			0 } ;
}
