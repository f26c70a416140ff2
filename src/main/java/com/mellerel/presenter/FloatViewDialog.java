/*
 * Shows a dialog with a message and one button, sized to 80% of the screen width. Pressing the
 * button calls the caller's FloatListener and then closes the dialog. Layout and view ids are
 * looked up by name through MResource, using the host activity. An instance rebuilt without a
 * listener closes itself in onCreate.
 */
package com.mellerel.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.mellerel.superutil.MResource;

/**
 *@describe：MelleRel
 * SDK 的浮窗菜单
 *
 */
public class FloatViewDialog extends DialogFragment implements  View.OnClickListener {

    /**
     * Set by the constructor, then replaced in onCreate with the activity the fragment is attached
     * to.
     */
    private Activity activity;

    public FloatViewDialog(Activity activity, String text, FloatListener floatListener) {
        this.activity = activity;
        this.text = text;
        this.floatListener = floatListener;
    }

    /**
     * The system recreates a shown dialog through this one, without its listener: that copy closes.
     */
    public FloatViewDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        if (floatListener == null) {
            dismiss();
        }
    }

    private String text;
    private TextView super_warn_dialog_title, super_warn_dialog_text;
    private Button super_warn_dialog_ok;
    public FloatListener floatListener;

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Example: a screen 1080 px wide gives a dialog 864 px wide, with height following its
            // content.
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 0x000000 has alpha 0, so the window background is transparent and only the layout draws.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x000000));
        View view = inflater.inflate(MResource.getIdByName(activity, "layout", "super_float_dialog"), container, false);
        super_warn_dialog_title = view.findViewById(MResource.getIdByName(activity, "id", "super_warn_dialog_title"));
        super_warn_dialog_text = view.findViewById(MResource.getIdByName(activity, "id", "super_warn_dialog_text"));
        super_warn_dialog_ok = view.findViewById(MResource.getIdByName(activity, "id", "super_warn_dialog_ok"));
        super_warn_dialog_text.setText(text);
        super_warn_dialog_ok.setOnClickListener(this);
        return view;
    }

    public void onClick(View v) {
        // Only the ok button has this listener; its id is resolved by name and compared on each
        // click.
        if (v.getId() == MResource.getIdByName(activity, "id", "super_warn_dialog_ok")) {
            // The listener is called before the dialog closes.
            floatListener.logoutListener();
            dismiss();
        }
    }

    public interface FloatListener {
        public void logoutListener();
    }
}
