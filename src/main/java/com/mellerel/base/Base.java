/*
 * Contract for a UI holder: a named layout, view lookup by string id, and click and item-click
 * handling.
 */
package com.mellerel.base;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

public interface Base extends View.OnClickListener, AdapterView.OnItemClickListener {
	String layout();

	View find_id(String id);

	void set_context(Bundle savedInstanceState);
}
