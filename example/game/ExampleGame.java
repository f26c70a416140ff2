/*
 * Drives the launch path under Robolectric: the splash activity is built, its delayed permission
 * request is answered by hand, the intent it starts is fed into GameActivity, and the texts of the
 * resulting login dialog are printed. Each step reads state that the previous one left in the
 * shadows of the main looper and the application, so the calls must keep this order.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellerel.application.MySplashActivity;
import com.mellerel.presenter.LoginDailog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.SdkServer;

/**
 * The start (mvn test -Dtest=ExampleGame): the SDK server stand-in up, the app created, the splash
 * launched and its permissions granted, the com.super.sdk.MAIN intent followed into the game, and
 * what shows printed.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

	@Test
	public void start() throws Exception {
		SdkServer.start();
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("app: " + app.getClass().getName() + " created");

		MySplashActivity splash = Robolectric.buildActivity(MySplashActivity.class).setup().get();
		// Assumes the splash put an ImageView as the first child of the content root; any other
		// layout fails this cast.
		ImageView image = (ImageView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		// The Robolectric drawable shadow keeps the resource id the drawable was loaded from,
		// which is turned back into its entry name for printing.
		int res = shadowOf(image.getDrawable()).getCreatedFromResId();
		System.out.println("splash: showing " + app.getResources().getResourceEntryName(res));

		// Advances the paused main looper by three seconds of virtual time, so work the splash
		// posted with a delay of up to three seconds runs before the permission request is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
		System.out.println("splash: asks for " + Arrays.toString(request.requestedPermissions));
		// Granting in the application shadow makes later permission checks pass, but Robolectric
		// does not call back by itself, so the result is passed to the splash by hand with every
		// entry granted.
		shadowOf(app).grantPermissions(request.requestedPermissions);
		int[] granted = new int[request.requestedPermissions.length];
		Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
		splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);

		// Pops the oldest intent started so far; null here means the splash opened nothing and
		// fails on the next line.
		Intent main = shadowOf(app).getNextStartedActivity();
		System.out.println("splash: opens " + main.getAction() + (splash.isFinishing() ? ", and finishes" : ""));
		assertEquals("com.super.sdk.MAIN", main.getAction());

		// setup takes the activity through create, start and resume with the splash's intent.
		GameActivity game = Robolectric.buildActivity(GameActivity.class, main).setup().get();
		// Runs posted main-thread work, so a dialog fragment committed during setup is attached
		// before it is looked up by tag.
		shadowOf(Looper.getMainLooper()).idle();
		LoginDailog login = (LoginDailog) game.getFragmentManager().findFragmentByTag("login");
		assertTrue(login.getDialog().isShowing());
		List<String> shown = new ArrayList<>();
		texts(login.getDialog().getWindow().getDecorView(), shown);
		System.out.println("game: " + game.getClass().getSimpleName() + " up, the SDK login dialog on screen: " + shown);
	}

	/**
	 * Depth-first, children in order: a hidden view drops its whole subtree; a TextView, buttons
	 * and edit fields included, adds its text, or its hint in brackets when the text is empty; an
	 * ImageView with a content description adds it in parentheses; other views that are not groups
	 * add nothing.
	 */
	private static void texts(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			if (t.getText().length() > 0 || t.getHint() != null)
				out.add(t.getText().length() > 0 ? t.getText().toString() : "[" + t.getHint() + "]");
		} else if (v instanceof ImageView && v.getContentDescription() != null) {
			out.add("(" + v.getContentDescription() + ")");
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), out);
		}
	}
}
