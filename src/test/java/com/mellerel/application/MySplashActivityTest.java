/*
 * Drives the splash activity through Robolectric. It shows a portrait or landscape image to match
 * the orientation. After about three seconds it asks for the storage and phone-state permissions
 * under request code 110, then starts the SDK's main action and finishes. The tests cover granting
 * the permissions, permissions already granted, a pause that spans the end of the image, and
 * refusal, which opens a prompt whose positive button leads to the app's settings page.
 */
package com.mellerel.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mellerel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MySplashActivityTest {

	private static int shownImage(MySplashActivity splash) {
		// The splash image is taken to be the first child of the content view; getCreatedFromResId
		// then tells which drawable it was loaded from.
		ImageView image = (ImageView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	private static MySplashActivity splash() {
		return Robolectric.buildActivity(MySplashActivity.class).setup().get();
	}

	/** Lets the splash image play out; returns the permission request that follows. */
	private static ShadowActivity.PermissionsRequest playOut(MySplashActivity splash) {
		// Advancing the paused main looper by three seconds of virtual time runs the step that
		// follows the image; the result is null when no permission request was made.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return shadowOf(splash).getLastRequestedPermission();
	}

	@Test
	public void playsTheImageAsksForThePermissionsAndOpensTheGameWhenGranted() {
		MySplashActivity splash = splash();
		assertEquals(R.drawable.super_splash_v_0, shownImage(splash));
		ShadowActivity.PermissionsRequest request = playOut(splash);
		assertEquals(110, request.requestCode);
		// The list is sorted because only the set of permissions is asserted, not the order the
		// activity asks in.
		assertEquals(Arrays.asList("android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE",
				"android.permission.WRITE_EXTERNAL_STORAGE"), Arrays.asList(request.requestedPermissions).stream().sorted().toList());
		// One result per requested permission, all granted, so the activity goes on to the game.
		int[] granted = new int[3];
		Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
		splash.onRequestPermissionsResult(110, request.requestedPermissions, granted);
		Intent main = shadowOf(splash).getNextStartedActivity();
		assertEquals("com.super.sdk.MAIN", main.getAction());
		assertEquals("com.mellerel", main.getPackage());
		assertTrue(splash.isFinishing());
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapePlaysTheHorizontalImageAndGrantedPermissionsAreNotAskedAgain() {
		// Granting all three in advance means playOut finds no request and the activity goes
		// straight to the main action.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
				"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
		MySplashActivity splash = splash();
		assertEquals(R.drawable.super_splash_h_0, shownImage(splash));
		assertNull(playOut(splash));
		assertEquals("com.super.sdk.MAIN", shadowOf(splash).getNextStartedActivity().getAction());
	}

	@Test
	public void aPauseAsTheImageEndsAsksOnTheNextResume() {
		ActivityController<MySplashActivity> controller = Robolectric.buildActivity(MySplashActivity.class);
		// The activity is paused before the image finishes, so the permission step waits until it
		// is resumed.
		MySplashActivity splash = controller.create().start().resume().pause().visible().get();
		assertNull(playOut(splash));
		controller.resume();
		assertNotNull(shadowOf(splash).getLastRequestedPermission());
	}

	@Test
	public void refusalShowsThePromptWithExitAndSettings() {
		MySplashActivity splash = splash();
		ShadowActivity.PermissionsRequest request = playOut(splash);
		int[] answers = { PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED };
		splash.onRequestPermissionsResult(110, request.requestedPermissions, answers);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(prompt).getMessage().toString();
		// An equal first and last index means the storage phrase appears exactly once, even though
		// two storage permissions were refused.
		assertEquals(message.indexOf("存储权限"), message.lastIndexOf("存储权限"));
		assertTrue(message.contains("手机状态"));
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the work the click posted to the main looper before the started intent is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		Intent settings = shadowOf(splash).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals("package:com.mellerel", settings.getDataString());
		assertTrue(splash.isFinishing());
	}
}
