/*
 * Shows a warning text in a title-less dialog with a transparent background, sized to 80% of the
 * screen width, where both buttons just dismiss it. Layout and view IDs are looked up by name
 * through MResource, not the generated R class. The text travels in the fragment arguments so a
 * recreated instance gets it back in onCreate, while show displays the dialog only when the isOpen
 * flag given to the constructor is true.
 */
package com.mellerel.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.mellerel.superutil.MResource;

public class WarnDialog extends DialogFragment implements View.OnClickListener {
    private Activity activity;
    private TextView super_warn_dialog_title;
    private TextView super_warn_dialog_text;
    private Button super_warn_dialog_cancle;
    private Button super_warn_dialog_ok;
    private String text;
    /**
     * Set only by the three-argument constructor and read in show.
     */
    private Boolean isOpen;

    /**
     * The system recreates a shown dialog through this one; onCreate takes the text back from the
     * arguments.
     */
    public WarnDialog() {
    }

    /**
     * The argument bundle is what survives recreation; onCreate overwrites the fields set here
     * from the arguments and the host.
     */
    public WarnDialog(Activity activity, Boolean isOpen, String text) {
        this.activity = activity;
        this.text = text;
        this.isOpen = isOpen;
        Bundle arguments = new Bundle();
        arguments.putString("text", text);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken from the host, so name lookups use the current activity after recreation.
        activity = getActivity();
        text = getArguments().getString("text");
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window;
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            // With a 1080-pixel-wide display the window gets (int)(1080 * 0.8) = 864 pixels.
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            window = dialog.getWindow();
            // 宽度为屏宽的80%，高度自适应
            window.setLayout((int) (dm.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    // 创建视图及设置背景透明
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog gets its content view, which
        // happens only after this method returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Resolved by name at runtime, so the super_warn_dialog layout and its four view IDs must
        // exist in the app's resources.
        View view = inflater.inflate(MResource.getIdByName(activity, "layout", "super_warn_dialog"), container, false);

        super_warn_dialog_title = view.findViewById(MResource.getIdByName(activity, "id", "super_warn_dialog_title"));
        super_warn_dialog_text = view.findViewById(MResource.getIdByName(activity, "id", "super_warn_dialog_text"));
        super_warn_dialog_cancle = view.findViewById(MResource.getIdByName(activity, "id", "super_warn_dialog_cancle"));
        super_warn_dialog_ok = view.findViewById(MResource.getIdByName(activity, "id", "super_warn_dialog_ok"));
        super_warn_dialog_text.setText(text);
        super_warn_dialog_ok.setOnClickListener(this);
        super_warn_dialog_cancle.setOnClickListener(this);
        return view;
    }


    @Override
    public void onClick(View v) {
        // Both buttons only dismiss; nothing is reported back to the caller.
        if (v.getId() == MResource.getIdByName(activity, "id", "super_warn_dialog_ok")) {
            dismiss();
        } else if (v.getId() == MResource.getIdByName(activity, "id", "super_warn_dialog_cancle")) {
            dismiss();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // When isOpen is false the call is ignored and no fragment transaction is made.
        if (isOpen) {
            super.show(manager, tag);
        }
    }
}
