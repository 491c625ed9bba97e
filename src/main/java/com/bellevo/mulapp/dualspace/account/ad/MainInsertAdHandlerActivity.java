/*
 * Shows a loading screen over the cached wallpaper or a default colour, then presents a ready
 * interstitial for the scene, position and source passed as extras. onCreate builds the view and
 * background first, then checks the extras and the provider's readiness. It waits one second
 * before showing the ad and finishes two seconds after that. Source 1007 is shown through
 * ProxyAdManager and any other source through the provider's INSERT handler. A pause at any point
 * finishes the activity.
 */
package com.bellevo.mulapp.dualspace.account.ad;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bellevo.mulapp.dualspace.account.R;
import com.bellevo.mulapp.dualspace.account.application.SuperBoostApplication;

import ad.mediation.AdProvider;
import androidx.core.content.res.ResourcesCompat;
import ad.mediation.ProxyAdManager;
import ad.mediation.WallpaperCache;

public class MainInsertAdHandlerActivity extends AppCompatActivity {

    public static final String EXTRA_SCENE = "key_insert_scene";
    public static final String EXTRA_POSID = "key_insert_posid";
    public static final String EXTRA_SOURCE = "key_insert_source";
    LinearLayout loadingLayout;

    public static void startInsertAd(String scene, String posId, String source) {
        Intent intent = new Intent(SuperBoostApplication.getAppContext(), MainInsertAdHandlerActivity.class);
        intent.putExtra(EXTRA_SCENE, scene);
        intent.putExtra(EXTRA_POSID, posId);
        intent.putExtra(EXTRA_SOURCE, source);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SuperBoostApplication.getAppContext().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate for it to apply to the window being created.
        setTheme(R.style.AppTheme_Main);
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, which is why this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_insert_ad_handler);
        loadingLayout = findViewById(R.id.layout_init_loading);
        setupBackground();
        final Intent intent = getIntent();
        final String scene = intent.getStringExtra(EXTRA_SCENE);
        final String posId = intent.getStringExtra(EXTRA_POSID);
        final String source = intent.getStringExtra(EXTRA_SOURCE);
        if (TextUtils.isEmpty(scene) || TextUtils.isEmpty(posId) || TextUtils.isEmpty(source)) {
            finish();
            return;
        }

        final AdProvider provider = AdManager.getInstance().getSource(source);
        // Readiness is checked up front, so the delayed show runs only for a provider that
        // reported a ready interstitial at launch. If it is not ready, the screen closes without
        // the loading delay.
        if (provider == null || !provider.isInterstitialReady(scene)) {
            finish();
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The 1007 source bypasses the provider's handler and goes through ProxyAdManager
                // with an empty listener, so its load or failure results are not acted on here.
                if (source.equals(AdConfig.AdSourceIds.SOURCE_1007)) {

                    ProxyAdManager.getInstance().showAd(posId,scene, false, new AdManager.AdLoadListener() {
                        @Override
                        public void onAdLoaded() {

                        }

                        @Override
                        public void onAdFailed() {

                        }
                    });
                } else {
                    provider.getOrCreateHandler(posId, AdConfig.AdFormat.INSERT, scene)
                            .showInterstitial(MainInsertAdHandlerActivity.this);
                }
                // The finish is queued whether or not the ad appeared. Two seconds later the
                // activity closes unless onPause has already finished it.
                scheduleFinish();
            }
        }, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }

    private void scheduleFinish() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MainInsertAdHandlerActivity.this.finish();
            }
        }, 2000);

    }
    private void onBackgroundReady() {
        showLoading();
    }

    private void setupBackground() {
        // Use the cached wallpaper as background when it has been loaded
        if (WallpaperCache.getInstance().loaded) {
            Bitmap bitmap = WallpaperCache.getInstance().getBitmap();
            if (bitmap != null) {
                setBitmapBackground(bitmap);
            } else {
                // Fallback to default background if no bitmap
                showDefaultBackground();
            }
        } else {
            // If not cached, show default background
            showDefaultBackground();

        }
    }

    private void showDefaultBackground() {
        View rootView = findViewById(android.R.id.content);
        // If the content view is missing, neither the background nor the loading layout is set,
        // because onBackgroundReady is skipped.
        if (rootView == null) {
            return;
        }
        rootView.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.color_default_loading_bg, null));
        onBackgroundReady();
    }

    private void setBitmapBackground(Bitmap bitmap) {
        View rootView = findViewById(android.R.id.content);
        if (rootView == null) {
            return;
        }
        // Set the cached wallpaper as background
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            rootView.setBackground(new BitmapDrawable(getResources(), bitmap));
        } else {
            rootView.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
        }
        onBackgroundReady();
    }


    public void showLoading() {
          loadingLayout.setVisibility(View.VISIBLE);
    }
    public void hideLoading() {
             loadingLayout.setVisibility(View.GONE);


    }
}
