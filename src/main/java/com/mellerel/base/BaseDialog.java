/*
 * Dialog base that inflates a layout named by the subclass, binds annotated view fields, then
 * calls set_context. Requests sent through submit are tracked and shut down on dismiss. show and
 * dismiss are synchronized and guarded by isShowing, so start_animation and stop_animation run
 * once per show cycle.
 */
package com.mellerel.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.mellerel.annotation.AnnotationPars;
import com.mellerel.http.Http;
import com.mellerel.http.HttpManager;
import com.mellerel.superutil.ResUtil;
import com.mellerel.superutil.SuperUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDialog extends Dialog implements Base {
	private static final String TAG = BaseDialog.class.getName();
	protected Context context;
	protected View view;
	protected int window_heigth, window_width, window_width2, window_heigth2;
	protected Window window;
	protected ResUtil resUtil;
	private HttpManager httpManager;
	private List<Http> https;

	public BaseDialog(Context context, boolean sys) {
		super(sys ? context.getApplicationContext() : context, ResUtil
				.get_res_util().style("super_dialog"));
		// Reassigning the parameter keeps this.context equal to the context passed to super, which
		// is the application context when sys is true.
		context = sys ? context.getApplicationContext() : context;
		this.context = context;
		init(sys);
	}

	private void init(boolean sys) {
		window = getWindow();
		WindowManager wm = (WindowManager) this.context
				.getSystemService(Context.WINDOW_SERVICE);
		window_heigth = wm.getDefaultDisplay().getHeight();
		window_width = wm.getDefaultDisplay().getWidth();
		// Half sizes come from a right shift, e.g. a width of 1080 gives 540.
		window_width2 = window_width >> 1;
		window_heigth2 = window_heigth >> 1;
		resUtil = ResUtil.get_res_util();
		https = new ArrayList<>();
		httpManager = HttpManager.getHttpManager();
		// Back key and outside touches cannot cancel the dialog, so closing goes through
		// dismiss().
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	public void onClick(View v) {
	};

	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: find_id searches the dialog's content, so setContentView must come before
		// AnnotationPars, and set_context runs last so subclasses see bound fields; an empty
		// layout name throws.
		String l = layout();
		if (SuperUtil.isEmpty(l))
			throw new RuntimeException("布局不能为空");
		view = View.inflate(context, resUtil.layout(l), null);
		setContentView(view);
		AnnotationPars.pars(this);
		set_context(savedInstanceState);
	}

	public final View find_id(String id) {
		return findViewById(resUtil.id(id));
	}

	@Override
	public synchronized void dismiss() {
		if (!isShowing())
			return;
		super.dismiss();
		for (Http h : https)
			httpManager.shutdownNow(h);
		stop_animation();
	}

	public void destoryFloat() {
	}

	/**
	 * The request is recorded before submitting so that dismiss can shut it down.
	 */
	public void submit(Http h) {
		https.add(h);
		httpManager.submit(h);
	}

	@Override
	public synchronized void show() {
		if (isShowing())
			return;
		super.show();
		start_animation();
	}

	protected abstract void start_animation();

	protected abstract void stop_animation();
}
