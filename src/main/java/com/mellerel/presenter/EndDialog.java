/*
 * Shows a confirm-or-cancel dialog fragment that displays one message and reports the user's
 * choice to an OKListener. The three-argument constructor supplies the activity, message and
 * listener. onCreate takes the activity from the fragment, onCreateView inflates the layout and
 * wires both buttons, and onStart sizes the window. onClick tells the two buttons apart by looking
 * their ids up by name again, so the names used in onCreateView and onClick must stay the same.
 */
package com.mellerel.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.mellerel.superutil.MResource;

public class EndDialog extends DialogFragment implements View.OnClickListener {
	private Activity activity;
	private Button super_warn_dialog_ok;
	private Button super_warn_dialog_cancle;
	private TextView super_warn_dialog_title;
	private TextView super_warn_dialog_text;
	private String text;
	private OKListener listener;

	public EndDialog(Activity activity, String text, OKListener listener) {
		this.activity = activity;
		this.text = text;
		this.listener = listener;
	}

	/**
	 * The system recreates a shown dialog through this one, without its listener: that copy closes.
	 */
	public EndDialog() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the activity given to the constructor, so an instance built by the no-argument
		// constructor still has one for the resource lookups.
		activity = getActivity();
		if (listener == null) {
			dismiss();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog != null) {
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Width is 80% of the screen width, truncated to an int: a 1080-pixel-wide display
			// gives 864. Height follows the content.
			dialog.getWindow().setLayout((int) (dm.widthPixels * 0.8), LayoutParams.WRAP_CONTENT);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Window changes are made here, before the returned view becomes the dialog's content.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		View v = inflater.inflate(MResource.getIdByName(activity, "layout", "super_warn_dialog"), container, false);

		super_warn_dialog_title = v.findViewById(MResource.getIdByName(activity, "id", "super_warn_dialog_title"));
		super_warn_dialog_text = v.findViewById(MResource.getIdByName(activity, "id", "super_warn_dialog_text"));
		super_warn_dialog_cancle = v.findViewById(MResource.getIdByName(activity, "id", "super_warn_dialog_cancle"));
		super_warn_dialog_ok = v.findViewById(MResource.getIdByName(activity, "id", "super_warn_dialog_ok"));

		// The title view stays hidden, and only the constructor's message is shown.
		super_warn_dialog_title.setVisibility(View.GONE);
		super_warn_dialog_text.setText(text);
		super_warn_dialog_cancle.setTextColor(Color.GRAY);


		super_warn_dialog_ok.setOnClickListener(this);
		super_warn_dialog_cancle.setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() ==
				MResource.getIdByName(activity, "id", "super_warn_dialog_ok")) {
			// OK does not dismiss the dialog here, unlike Cancel below.
			listener.Ok();
		} else if (v.getId() ==
				MResource.getIdByName(activity, "id", "super_warn_dialog_cancle")) {
			// Cancel dismisses first, then notifies the listener.
			dismiss();
			listener.Cancel();
		}
	}

	public interface OKListener {
		public void Ok();

		public void Cancel();
	}

}
