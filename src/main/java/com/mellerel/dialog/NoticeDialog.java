/*
 * Shows a notice dialog whose body is either a web page or scrolling text. Each show overload
 * stores the title plus a url or a content string, applies them through set_context if the views
 * are already in place, then shows the dialog. A non-null url selects the WebView and a null url
 * selects the TextView. start_animation sizes the window as a fraction of the screen, and the
 * iknow button closes the dialog and destroys the WebView.
 */
package com.mellerel.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.mellerel.annotation.Annotation;
import com.mellerel.base.BaseDialog;

public class NoticeDialog extends BaseDialog {

	@Annotation(id = "super_content_tv")
	private TextView super_content_tv;
	
	@Annotation(id = "super_title_tv")
	private TextView super_title_tv;

	@Annotation(id = "super_iknow_tv", is_click = true)
	private TextView super_iknow_tv;

	@Annotation(id = "super_notice_web")
	private WebView super_notice_web;

	private String url;
	
	private String content;
	private String title;
	
	private Activity mActivity;

	public NoticeDialog(Activity mActivity) {
		super(mActivity, false);
		this.mActivity = mActivity;
	}

	@Override
	public String layout() {
		return "super_notice_dialog";
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void set_context(Bundle savedInstanceState) {
		if (url != null) {
			super_notice_web.setVisibility(View.VISIBLE);
			super_content_tv.setVisibility(View.GONE);
			super_notice_web.setLayerType(View.LAYER_TYPE_HARDWARE, null);// 开启硬件加速
			super_notice_web.loadUrl(url);
			super_title_tv.setText(title);
			super_notice_web.getSettings().setJavaScriptEnabled(true);
			super_notice_web.setWebViewClient(new WebViewClient() {
				// Each followed link is loaded into this same WebView, and returning true marks
				// the navigation as handled here.
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}
			});
		} else {
			super_notice_web.setVisibility(View.GONE);
			super_content_tv.setVisibility(View.VISIBLE);
			super_content_tv.setMovementMethod(new ScrollingMovementMethod());
			super_content_tv.setText(content);
			super_title_tv.setText(title);
		}
	}

	public void show(String url,String title,int type) {
		this.url=url;
		this.title=title;
		// The views are only usable once assigned, so set_context runs here only when they are
		// non-null; otherwise the stored url and title are what it reads when it does run.
		if(super_notice_web!=null){
			set_context(null);
		}
		super.show();
	}
	
	public void show(String title,String content) {
		// Clearing url makes set_context take the text branch even if an earlier call showed a
		// page.
		this.url=null;
		this.title=title;
		this.content=content;
		if(super_content_tv!=null){
			set_context(null);
		}
		super.show();
	}


	@Override
	protected void start_animation() {
		Configuration mConfiguration = context.getResources()
				.getConfiguration(); // 获取设置的配置信息
		int ori = mConfiguration.orientation; // 获取屏幕方向
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width;
		int heigth;
		// Landscape uses three fifths of each side, so 1920x1080 gives 1152 by 648. Portrait uses
		// four fifths of the width and two fifths of the height, so 1080x1920 gives 864 wide by
		// 768 high.
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			width = dm.widthPixels * 3 / 5;
			heigth = dm.heightPixels * 3 / 5;
		} else {
			heigth = dm.heightPixels * 2 / 5;
			width = dm.widthPixels * 4 / 5;
		}
		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = width;
		lp.height = heigth;
		window.setAttributes(lp);
	}

	@Override
	protected void stop_animation() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == resUtil.id("super_iknow_tv")) {
			dismiss();
			super_notice_web.destroy();
		}
	}

}
