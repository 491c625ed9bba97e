/*
 * Shows a full-screen interstitial that recommends another app, using an image that must already
 * be cached, and logs its display and clicks under the ad scene it was launched for. launch packs
 * the recommendation into intent extras, and onCreate reads them back before binding views and
 * filling the screen. Each way out, whether the button, the close icon or a missing image, ends in
 * finish, so onDestroy always passes the scene on to FreeTrialActivity.handleAdClosed.
 */
package com.bellevo.mulapp.dualspace.account.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bellevo.mulapp.dualspace.account.R;
import com.bellevo.mulapp.dualspace.account.ad.RecommendManager;
import com.bellevo.mulapp.dualspace.account.base.BaseActivity;
import com.bellevo.mulapp.dualspace.account.util.AppNavigator;

import ad.mediation.AppSettings;
import ad.mediation.InjectView;
import ad.mediation.Logger;
import ad.mediation.StatisticsManager;
import ad.mediation.ViewInjector;

/**
 * for easy clean shortcut insert ad recommend
 */
public class DualspaceInsertActivity extends BaseActivity implements View.OnClickListener {

    private static final String PKG_NAME_KEY = "key_pkg_name";
    private static final String JUMP_URL_KEY = "key_jump_url";
    private static final String IMG_URL_KEY = "key_img_url";

    private static final String AD_SCENE_KEY = "key_ad_scene";

    /**
     * Uses FLAG_ACTIVITY_NEW_TASK so a non-Activity context can start the screen. The insert-ad
     * time is stored once startActivity returns, even if the activity later closes itself because
     * its image is missing.
     */
    public static void launch(@NonNull Context context, String adScene, RecommendManager.RecommendItem recommendItem) {
        Intent intent = new Intent();
        intent.setClass(context, DualspaceInsertActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(AD_SCENE_KEY, adScene);
        intent.putExtra(PKG_NAME_KEY, recommendItem.pkgName);
        intent.putExtra(JUMP_URL_KEY, recommendItem.jumpUrl);
        intent.putExtra(IMG_URL_KEY, recommendItem.imgUrl);
        context.startActivity(intent);
        AppSettings.setInsertAdTime(System.currentTimeMillis());
    }

    private String adScene;
    private String pkgName;
    private String jumpUrl;
    private String imgUrl;

    @InjectView(viewId = R.id.iv_bg)
    ImageView bgImage;
    @InjectView(viewId = R.id.btn_ad)
    Button adButton;
    @InjectView(viewId = R.id.iv_easy_clean_close)
    ImageView closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        adScene = getIntent().getStringExtra(AD_SCENE_KEY);
        pkgName = getIntent().getStringExtra(PKG_NAME_KEY);
        jumpUrl = getIntent().getStringExtra(JUMP_URL_KEY);
        imgUrl = getIntent().getStringExtra(IMG_URL_KEY);

        setContentView(R.layout.activity_shortcut_insert_easyclean_recommend);
        // The injector can only find the annotated views after setContentView has inflated the
        // layout, and reportAppActive uses those fields straight away.
        ViewInjector.inject(this);

        reportAppActive();
    }

    private void reportAppActive() {
        adButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // Only a bitmap already in the cache is used. If there is none, the screen closes before
        // the show event is sent, but onDestroy still reports it as a closed ad.
        Bitmap bitmap = RecommendManager.loadCachedBitmap(imgUrl);
        if (bitmap == null) {
            finish();
            return;
        }
        bgImage.setImageBitmap(bitmap);
        // The event name is built from the scene, so a scene value "s" is logged as
        // "insert_show_s", and a scene that was never set is logged as "insert_show_null".
        StatisticsManager.getInstance().send("RECOMMEND_ADS", "insert_show_" + adScene, pkgName, false);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_ad) {
            StatisticsManager.getInstance().send("RECOMMEND_ADS", "insert_click_" + adScene, pkgName, false);
            AppNavigator.openApp(this, pkgName, jumpUrl);
            finish();
        } else if (viewId == R.id.iv_easy_clean_close) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        Logger.log("AdManager", "Ad Dualspace closed");
        // Runs on every exit path, so closing this screen adds to the ad-close count and may open
        // the free-trial offer.
        FreeTrialActivity.handleAdClosed(adScene);
        super.onDestroy();
    }
}
