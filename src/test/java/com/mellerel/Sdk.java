/*
 * Test helper shared by the Robolectric tests. One object implements every SDK listener interface
 * and appends a record to heard for each callback, so tests can assert on what the SDK reported
 * and in what order. Requests finish on worker threads and post back to the main looper, so await
 * keeps idling that looper while it polls a condition. awaitHeard builds on await to pull the
 * newest matching record's payload. toast and dialog read the text of the latest toast or of a
 * tagged dialog fragment.
 */
package com.mellerel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.widget.TextView;

import com.mellerel.common.listen.CanEnterListen;
import com.mellerel.common.listen.GameInforListen;
import com.mellerel.common.listen.LoginListen;
import com.mellerel.common.listen.LogoutGameListen;
import com.mellerel.common.listen.LogoutListen;
import com.mellerel.common.listen.PayListen;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helper: a listener for every SDK answer that records what it hears, and the waits and
 * look-ups the tests share.
 */
public class Sdk implements LoginListen, LogoutListen, PayListen, GameInforListen, CanEnterListen, LogoutGameListen {

	/**
	 * Records are kept in arrival order, each as the callback name, one space, then its json;
	 * confirm and cancel leave an empty payload after the space.
	 */
	public final List<String> heard = new ArrayList<>();

	/** Runs the main looper until cond holds; requests run on their own threads. */
	public static void await(BooleanSupplier cond) {
		// Ten-second deadline: once it passes, the assertion fails the test with "timed out"
		// instead of looping forever.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling first runs any callbacks that worker threads have posted to the main looper,
			// which is where the listeners fire.
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean())
				return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				// The short sleep lets worker threads make progress between polls.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits for a callback whose record starts with prefix and returns its json. */
	public String awaitHeard(String prefix) {
		await(() -> last(prefix) != null);
		// Strips the prefix and the separating space: with prefix pay_success and record
		// "pay_success paid", this returns paid.
		return last(prefix).substring(prefix.length() + 1);
	}

	public String last(String prefix) {
		// Scans newest first, so a repeated callback yields its latest payload; the appended space
		// stops prefix pay from matching a record such as "pay_success x".
		for (int i = heard.size() - 1; i >= 0; i--)
			if (heard.get(i).startsWith(prefix + " "))
				return heard.get(i);
		return null;
	}

	public static String toast() {
		// Requires the latest toast to use a custom view that holds super_toast_text; a plain text
		// toast has no such view.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.super_toast_text)).getText().toString();
	}

	/** The text of the newest dialog fragment under tag, or null when none shows. */
	public static String dialog(Activity a, String tag) {
		DialogFragment f = (DialogFragment) a.getFragmentManager().findFragmentByTag(tag);
		// A fragment that still exists but whose dialog was dismissed also counts as none.
		if (f == null || f.getDialog() == null || !f.getDialog().isShowing())
			return null;
		return ((TextView) f.getDialog().findViewById(R.id.super_warn_dialog_text)).getText().toString();
	}

	private void hear(String what) {
		heard.add(what);
	}

	public void login_success(String json) { hear("login_success " + json); }
	public void login_defeat(String json) { hear("login_defeat " + json); }
	public void logout_success(String json) { hear("logout_success " + json); }
	public void logout_defeat(String json) { hear("logout_defeat " + json); }
	public void pay_success(String json) { hear("pay_success " + json); }
	public void pay_defeat(String json) { hear("pay_defeat " + json); }
	public void game_info_success(String json) { hear("game_info_success " + json); }
	public void game_info_defeat(String json) { hear("game_info_defeat " + json); }
	public void defeat(String json) { hear("defeat " + json); }
	public void can_enter_success(String json) { hear("can_enter_success " + json); }
	public void can_enter_defeat(String json) { hear("can_enter_defeat " + json); }
	/**
	 * Has no payload, so the record ends in the separating space, and awaitHeard("confirm")
	 * returns an empty string.
	 */
	public void confirm() { hear("confirm "); }
	public void cancel() { hear("cancel "); }
}
