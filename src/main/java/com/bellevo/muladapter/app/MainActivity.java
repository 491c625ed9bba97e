/*
 * Main screen whose onClick dispatches on the clicked view's id: each id opens the store page,
 * makes one Vb call, or runs an empty handler, and any other id is ignored. It calls
 * Vb.loadInterstitial once on create. It lets Vb.doCallWithResult decide whether a back press is
 * consumed. It logs the accessibility check when a result returns with request code 10000.
 */
package com.bellevo.muladapter.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bellevo.muladapter.AppUtils;
import com.bellevo.muladapter.R;
import com.bellevo.muladapter.Vb;
import com.bellevo.muladapter.log.Logger;

public class MainActivity extends Activity {

    private void loadInterstitialAd() {
        Vb.loadInterstitial(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10000 is handled, and the result code and data are not examined; the
        // log shows only what AppUtils reports at this moment.
        if (requestCode == 10000) {
            Logger.verbose("multi", "notification listener : " + AppUtils.isAccessibilityServiceEnabled(this));
        }
    }

    @Override
    public void onBackPressed() {
        // Default back handling, which finishes the activity, runs only when Vb.doCallWithResult
        // returns false.
        if (!Vb.doCallWithResult(this, "onBackPressed")) {
            super.onBackPressed();
        }
    }

    public void onClick(View view) {
        if (view.getId() == R.id.rate) {
            try {
                // If no app can handle the market: URI for this package, startActivity throws
                // ActivityNotFoundException and a short toast is shown instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (Exception e) {
                Toast.makeText(this, "no market found", Toast.LENGTH_SHORT).show();
            }

        } else if (view.getId() == R.id.load) {
            Vb.loadInterstitial(this);
        } else if (view.getId() == R.id.go_settings) {
            Vb.call(this, "go_settings");
        } else if (view.getId() == R.id.show) {
            Vb.loadOrShowInterstitial(this);
        } else if (view.getId() == R.id.exit_dialog) {
            // The boolean result is ignored here, unlike in onBackPressed.
            Vb.doCallWithResult(this, "show_exit_dialog");
        } else if (view.getId() == R.id.main_bottom_native) {
            // Vb.showAdView receives the main_bottom_banner container, cast to FrameLayout, not
            // the view that was clicked.
            Vb.showAdView((FrameLayout) findViewById(R.id.main_bottom_banner), "main_bottom_native");
        } else if (view.getId() == R.id.button) {
            onExtraClick();
        }
    }

    private void onExtraClick() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        loadInterstitialAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
