/*
 * Hosts a full-screen interstitial for the scene, position id and source id passed as intent
 * extras. startInsertAd launches it from the application context. onCreate looks up the provider
 * in AdManager and asks its INSERT handler to show, then finishes after two seconds if the ad was
 * shown or at once if not. A pause also finishes it, so it does not stay behind once another
 * activity covers it.
 */
package com.bellevo.mulapp.dualspace.account.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.bellevo.mulapp.dualspace.account.application.SuperBoostApplication;

import ad.mediation.AdProvider;

public class InsertAdHandlerActivity extends Activity {

    public static final String EXTRA_SCENE = "key_insert_scene";
    public static final String EXTRA_POSID = "key_insert_posid";
    public static final String EXTRA_SOURCE = "key_insert_source";

    public static void startInsertAd(String scene, String posId, String source) {
        Intent intent = new Intent(SuperBoostApplication.getAppContext(), InsertAdHandlerActivity.class);
        intent.putExtra(EXTRA_SCENE, scene);
        intent.putExtra(EXTRA_POSID, posId);
        intent.putExtra(EXTRA_SOURCE, source);
        // The context is the application, not an activity, so Android requires the new-task flag
        // to start an activity from it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SuperBoostApplication.getAppContext().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        String scene = intent.getStringExtra(EXTRA_SCENE);
        String posId = intent.getStringExtra(EXTRA_POSID);
        String source = intent.getStringExtra(EXTRA_SOURCE);
        // Any missing extra ends the activity before the provider lookup. The source id must match
        // a key registered in AdManager.init, or the next lookup returns null.
        if (TextUtils.isEmpty(scene) || TextUtils.isEmpty(posId) || TextUtils.isEmpty(source)) {
            finish();
            return;
        }

        AdProvider provider = AdManager.getInstance().getSource(source);
        if (provider == null) {
            finish();
            return;
        }

        boolean shown = provider.getOrCreateHandler(posId, AdConfig.AdFormat.INSERT, scene).showInterstitial(this);
        if (shown) {
            scheduleFinish();
        } else {
            finish();
        }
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
                InsertAdHandlerActivity.this.finish();
            }
        }, 2000);

    }
}
