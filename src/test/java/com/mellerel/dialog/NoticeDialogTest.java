/*
 * Checks NoticeDialog's two modes. show(title, text) fills the title and content views and hides
 * the web view. The three-argument show loads the given page into a JavaScript-enabled web view,
 * hides the text, and uses its second argument as the title. Clicking the acknowledge view
 * dismisses the dialog.
 */
package com.mellerel.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.mellerel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoticeDialogTest {

	private static String text(NoticeDialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTextOrAPageAndIKnowCloses() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		NoticeDialog notice = new NoticeDialog(activity);
		notice.show("说明", "检测中");
		assertEquals("说明", text(notice, R.id.super_title_tv));
		assertEquals("检测中", text(notice, R.id.super_content_tv));
		// In text mode the web view is removed from layout entirely (GONE), not just made
		// invisible.
		assertEquals(View.GONE, notice.findViewById(R.id.super_notice_web).getVisibility());
		notice.findViewById(R.id.super_iknow_tv).performClick();
		assertFalse(notice.isShowing());

		NoticeDialog page = new NoticeDialog(activity);
		page.show("https://api.example/notice", "公告", 0);
		WebView web = page.findViewById(R.id.super_notice_web);
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.super_content_tv).getVisibility());
		// The shadow records the last loadUrl call, so no page is actually fetched.
		assertEquals("https://api.example/notice", shadowOf(web).getLastLoadedUrl());
		assertEquals("公告", text(page, R.id.super_title_tv));
		assertTrue(web.getSettings().getJavaScriptEnabled());
	}
}
