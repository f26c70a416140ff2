/*
 * Shows a sequence of full-screen splash images, then checks runtime permissions, and opens the
 * main screen once every needed permission is granted. onCreate collects the numbered drawables
 * for the current orientation and, on API 23 and up, the permissions from
 * Constant.NEED_PERMISSIONS that the manifest also requests. The first onResume starts showSplash,
 * which chains one image into the next through animation-end callbacks and then calls
 * checkPermissions. That check either calls onSplashEnd right away or requests the missing
 * permissions, and any denial shows a dialog that exits or opens the app settings. The flags
 * uiVisible, splashStop, checkedPermissions and permissionsReady carry progress across pause and
 * resume.
 */
package com.mellerel.application;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

import com.mellerel.superutil.Constant;
import com.mellerel.superutil.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *@describe：MelleRel
 * 开屏界面：依次播放开屏图片，然后申请 6.0 以上需要的敏感权限，全部授予后进入游戏主界面。
 */
public class MySplashActivity extends Activity {

    /**
     * Drawable ids found in onCreate, in numeric order; showSplash plays them by splashIndex.
     */
    private List<Integer> splashResIds = new ArrayList<>();

    /**
     * Only permission results carrying this code are handled in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 110;
    /**
     * Action of the intent onSplashEnd starts; setPackage limits it to this app.
     */
    private static final String ACTION_SUPER_SDK_MAIN = "com.super.sdk.MAIN";




    private ImageView imageView;//开屏图片

    /**
     * Empty below API 23; otherwise the keys of Constant.NEED_PERMISSIONS that the manifest
     * requests.
     */
    private List<String> needPermissions; //需要申请的权限

    /**
     * Refilled by checkPermissions and by the permission result; the prompt dialog lists
     * descriptions for what it holds.
     */
    private List<String> ungrantedPermissions = new ArrayList<>();

    /**
     * Position in splashResIds of the image now shown; onAnimationEnd advances it.
     */
    private int splashIndex = 0;

    /**
     * Only the first resume starts the sequence; later resumes just continue it once the images
     * are done.
     */
    private boolean firstResume = true;

    /**
     * Makes checkPermissions act at most once per instance; it is never cleared.
     */
    private boolean checkedPermissions;

    /**
     * True between onResume and onPause; checkPermissions does nothing while it is false.
     */
    private boolean uiVisible;

    /**
     * Set when no images exist, the last image ends or onSplashEnd runs. Later resumes act only
     * once it is set.
     */
    private boolean splashStop;

    /**
     * Set once all needed permissions are granted, so a later resume goes straight to onSplashEnd.
     */
    private boolean permissionsReady;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Runtime permission requests exist only from API 23, so older devices check nothing.
        if (Build.VERSION.SDK_INT >= 23) {
            needPermissions = getNeedPermissions();
        } else {
            needPermissions = new ArrayList<>();
        }

        boolean isVertical = ScreenUtils.isVerticalScreen(this);
        // In portrait the names looked up are super_splash_v_0, super_splash_v_1 and so on.
        String prefix = isVertical ? "super_splash_v_" : "super_splash_h_";
        int index = 0;
        int id;
        // getIdentifier returns 0 for a missing name, so the scan stops at the first gap: with _0,
        // _1 and _3 present, only two images play.
        while ((id = findDrawableId(prefix+index)) != 0) {
            splashResIds.add(id);
            index++;
        }
        imageView = new ImageView(this);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Kept hidden until showSplash sets an image and starts its animation.
        imageView.setVisibility(View.INVISIBLE);
        imageView.setBackgroundColor(getBackgroundColor());
        setContentView(imageView);
    }

    private int findDrawableId(String name) {
        return getResources().getIdentifier(name, "drawable", getPackageName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        uiVisible = true;
        if (firstResume) {
            firstResume = false;
            // With no images the splash stage is already over, so the permission check runs at
            // once.
            if (!splashResIds.isEmpty()) {
                showSplash();
            } else {
                splashStop = true;
                checkPermissions();
            }
        } else {
            // While images are still playing, the animation chain drives progress, so a resume
            // must not restart it.
            if (splashStop) {
                if (permissionsReady) {
                    onSplashEnd();
                } else {
                    checkPermissions();
                }
            }
        }
    }


    private void showSplash() {
        // The recursion ends once the index passes the last image.
        if (splashIndex < splashResIds.size()) {
            imageView.setImageResource(splashResIds.get(splashIndex));

            AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);		// 从完全透明到完全不透明
            fadeIn.setInterpolator(new AccelerateInterpolator());
            fadeIn.setDuration(500);

            AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);		// 从完全不透明到完全透明
            fadeOut.setInterpolator(new AccelerateInterpolator());
            // Each image fades in over the first 500 ms, holds, and fades out from 1500 to 2000
            // ms, so one image lasts about two seconds.
            fadeOut.setStartOffset(1500);
            fadeOut.setDuration(500);
            // false lets each child keep its own accelerating interpolator.
            AnimationSet set = new AnimationSet(false);
            set.addAnimation(fadeIn);
            set.addAnimation(fadeOut);
            set.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Advancing and calling showSplash again moves to the next image, or to the
                    // permission stage after the last one.
                    splashIndex += 1;
                    imageView.setVisibility(View.INVISIBLE);
                    showSplash();
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            imageView.startAnimation(set);
            imageView.setVisibility(View.VISIBLE);
        } else {
            // A check skipped here while paused runs on the next resume.
            splashStop = true;
            checkPermissions();
        }
    }

    /**
     * Fill color of the image view, set in onCreate; overriding this method changes it.
     */
    public int getBackgroundColor() {
        return Color.WHITE;
    }


    /**
     * Empty and not calling super, so Back neither closes the splash nor skips it.
     */
    public void onBackPressed() {

    }

    /**
     * Returns the permissions declared in the manifest; if the package lookup fails or none are
     * declared, the list is empty.
     */
    private List<String> getRequestedPermissions() {
        List<String> permissions = new ArrayList<>();
        PackageManager pm = getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] pArray = packageInfo.requestedPermissions;
            if (pArray != null) {
                permissions.addAll(Arrays.asList(pArray));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return permissions;
    }

    /**
     * Keeps the keys of Constant.NEED_PERMISSIONS in iteration order, dropping any the manifest
     * does not request; a key missing from the manifest is never asked for.
     */
    private List<String> getNeedPermissions() {
        List<String> permissions = new ArrayList<>();
        List<String> requestedPermissions = getRequestedPermissions();
        for (String p : Constant.NEED_PERMISSIONS.keySet()) {
            if (requestedPermissions.contains(p)) {
                permissions.add(p);
            }
        }
        return permissions;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Makes checkPermissions skip while the screen is not in front.
        uiVisible = false;
    }

    @SuppressLint("NewApi")
    private void checkPermissions() {
        // Nothing is requested or launched while paused; onResume calls this again once splashStop
        // is set.
        if (!uiVisible) {
            return;
        }
        if (checkedPermissions) {
            return;
        }
        // Set before requesting: the system permission prompt pauses and resumes this screen, and
        // this flag keeps that resume from sending a second request.
        checkedPermissions = true;
        ungrantedPermissions.clear();
        for (String permission : needPermissions) {
            if (isUngrantedPermission(permission)) {
                ungrantedPermissions.add(permission);
            }
        }
        if (ungrantedPermissions.isEmpty()) {
            permissionsReady = true;
            onSplashEnd();
        } else {
            // Only the permissions not yet granted are requested.
            String[] permissions = ungrantedPermissions.toArray(new String[ungrantedPermissions.size()]);
            requestPermissions(permissions, REQUEST_CODE_PERMISSIONS);
        }
    }

    // 返回 true 表示该权限尚未授予
    @SuppressLint("NewApi")
    private boolean isUngrantedPermission(String permission) {
        // A null entry is rejected with an exception rather than being checked.
        if (permission == null) {
            throw new IllegalArgumentException("permission is null");
        }
        // Below API 23 this always returns false, so every permission counts as granted.
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }
    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (REQUEST_CODE_PERMISSIONS == requestCode) {
            ungrantedPermissions.clear();
            // grantResults[i] belongs to permissions[i]; each denied one is collected for the
            // prompt.
            for (int i = 0; i < grantResults.length; i ++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    ungrantedPermissions.add(permissions[i]);
                }
            }
            // Empty results mean the request was interrupted: that is no grant.
            if (ungrantedPermissions.isEmpty() && grantResults.length > 0) {
                permissionsReady = true;
                onSplashEnd();
            } else {
                // Any denial shows the prompt; the request is not repeated from here.
                showPermissionsPromptDialog();
            }
        }
    }

    private void onSplashEnd() {

        // Also set here so that the state stays consistent with the end of the sequence.
        splashStop = true;
        Intent intent = new Intent(ACTION_SUPER_SDK_MAIN);
        intent.setPackage(getPackageName());
        startActivity(intent);
        // The splash is closed after starting the main screen, so Back does not return to it.
        finish();
    }

    private void showPermissionsPromptDialog() {
        // The message names the app and lists one line per distinct description: two permissions
        // that share a description produce a single line.
        CharSequence appName = getApplicationInfo().loadLabel(getPackageManager());
        StringBuilder sb = new StringBuilder();
        sb.append("【").append(appName).append("】需要获取以下权限，以正常使用。\n\n");
        sb.append("设置路径：设置->应用->").append(appName).append("->权限\n");
        List<String> descList = new ArrayList<>();
        for (String permission : ungrantedPermissions) {
            String desc = Constant.NEED_PERMISSIONS.get(permission);
            if (!descList.contains(desc)) {
                descList.add(desc);
                sb.append("\n · ").append(desc);
            }
        }
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("权限")
                .setMessage(sb)
                .setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        gotoAppSettingsUI();
                    }
                })
                .create();
        // A touch outside does not close the prompt; the user picks one of its two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void gotoAppSettingsUI() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivity(intent);
        // The splash closes after opening settings, so nothing rechecks on return; the check runs
        // anew the next time this activity starts.
        finish();
    }
}
