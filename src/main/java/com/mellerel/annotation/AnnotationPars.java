/*
 * Wires annotated View fields of a Base by reflection: the annotation's id goes to find_id, the
 * Base may become the click or item-click listener, and the found view is stored in the field.
 */
package com.mellerel.annotation;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.mellerel.base.Base;

import java.lang.reflect.Field;

public class AnnotationPars {

	@SuppressLint("NewApi")
	public static void pars(Base b) {
		if (b == null)
			return;
		Field[] fs = b.getClass().getDeclaredFields();
		if (fs == null || fs.length == 0)
			return;
		for (Field f : fs) {
			try {
				if (View.class.isAssignableFrom(f.getType())
						&& f.isAnnotationPresent(Annotation.class)) {
					f.setAccessible(true);
					Annotation res = f.getAnnotation(Annotation.class);
					String id = res.id();
					if (!TextUtils.isEmpty(id)) {
						View v = b.find_id(id);
						boolean is_click = res.is_click();
						if (is_click)
							v.setOnClickListener(b);
						boolean is_item_click = res.is_item_click();
						if (v instanceof AbsListView && is_item_click)
							((AbsListView) v).setOnItemClickListener(b);
						f.set(b, v);
					}
				}
			} catch (Exception e) {
				// A failure on one field, such as a null view with is_click set, skips only that
				// field and leaves it unassigned.
				continue;
			}
		}
	}

}
