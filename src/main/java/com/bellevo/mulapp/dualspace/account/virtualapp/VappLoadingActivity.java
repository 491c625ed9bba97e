/*
 * Shows a dimmed white loading screen with a cloned app's label and icon, then asks VappManager to
 * launch that package, optionally after a splash ad. start builds the intent with the package and
 * user id, and onCreate checks them. Two flags decide what happens next. adShown makes the first
 * resume skip the launch and the next pause keep the screen open. delayLaunch makes the later
 * resume wait one second before launching. After a launch, the next pause finishes the activity.
 */
package com.bellevo.mulapp.dualspace.account.virtualapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrozo.virtual.client.core.h;
import com.bellevo.mulapp.dualspace.account.R;
import com.bellevo.mulapp.dualspace.account.ad.AdManager;
import com.bellevo.mulapp.framework.utils.ThreadUtil;

import java.lang.reflect.Method;

import ad.mediation.ReflectHelper;

public class VappLoadingActivity extends Activity {
    /**
     * Set only when a splash ad was shown, so the launch that follows the ad waits 1000 ms.
     */
    private boolean delayLaunch = false;
    private String packageName;
    /**
     * Taken at the start of onCreate and used by onBackPressed for the five-second back guard.
     */
    private long launchTime;
    /**
     * True from a shown ad until the first onPause clears it, so the ad's own pause does not
     * finish this screen.
     */
    private boolean adShown = false;

    public static void start(int userId, String pkg) {
        Context context = h.b().k();
        Intent intent = new Intent(context, VappLoadingActivity.class);
        intent.putExtra("_VA_|user_id", userId);
        intent.putExtra("_VA_|pkg_name", pkg);
        // NEW_TASK is needed because the starting context is not guaranteed to be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        launchTime = System.currentTimeMillis();

        // Passing zero for both animations suppresses the window transition, together with the
        // NO_ANIMATION flag set in start.
        overridePendingTransition(0, 0);

        super.onCreate(savedInstanceState);

        // The ad check runs before the intent is validated, so an ad can be requested even when
        // the intent is rejected just below.
        if (AdManager.getInstance().showVappSplashInsert(this)) {
            adShown = true;
            delayLaunch = true;
        }

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        packageName = intent.getStringExtra("_VA_|pkg_name");
        // The user id is only checked for presence here; launchApp later always uses user 0.
        int userId = intent.getIntExtra("_VA_|user_id", -1);
        if (packageName == null || userId == -1) {
            finish();
            return;
        }

        showPackageInfo(packageName);
    }

    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        // Back presses during the first 5000 ms are ignored. Launched at t, a press at t+3000 does
        // nothing and one at t+6000 finishes. super is never called, so back never has its default
        // effect.
        if (now - launchTime > 5000) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With an ad up, the first resume does nothing. onPause then clears adShown, and the
        // resume after the ad launches with the one-second delay.
        if (!adShown) {
            if (delayLaunch) {
                ThreadUtil.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        VappManager.getInstance().launchApp(packageName, null);
                    }
                }, 1000);

            } else {
                VappManager.getInstance().launchApp(packageName, null);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!adShown) {
            finish();
        } else {
            adShown = false;
        }
    }

    // Invokes the hidden LayerDrawable#isProjected via reflection
    private boolean disableLayerProjection(Drawable drawable) {
        // Returns true when the drawable is null or not exactly a LayerDrawable, since subclasses
        // fail the name test. Returns false if the method lookup or the call throws.
        try {
            if (drawable != null && drawable.getClass().getName().equals("android.graphics.drawable.LayerDrawable")) {
                Method isProjected = drawable.getClass().getDeclaredMethod("isProjected");
                if (isProjected != null) {
                    ReflectHelper.wrap(drawable).method("isProjected").invoke();
                }
            }
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    private void showPackageInfo(String packageName) {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.dimAmount = .4f;
        getWindow().setAttributes(wlp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // The dimmed white window is set up before this check, so even a missing package leaves a
        // blank loading screen.
        if (packageName == null) {
            return;
        }
        Drawable icon = null;
        String name = null;
        PackageManager pm = h.b().p();
        try {
            CharSequence label = pm.getPackageInfo(packageName, 0).applicationInfo.loadLabel(pm);
            icon = pm.getPackageInfo(packageName, 0).applicationInfo.loadIcon(pm);
            if (label != null) {
                name = label.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }
        // The layout is inflated only when both a non-empty label and an icon were loaded;
        // otherwise only the plain window shows.
        if (TextUtils.isEmpty(name) || icon == null) {
            return;
        }

        setContentView(R.layout.activity_vapp_loading);
        TextView tvOpenText = (TextView) findViewById(R.id.tv_open_text);
        tvOpenText.setText(name);
        ImageView ivIcon = (ImageView) findViewById(R.id.iv_loading);
        ivIcon.setImageDrawable(icon);
    }
}
