/*
 * Shows a centred, padded text tip taken from the launching intent. A tap on the text opens the
 * system's notification access settings and closes the tip.
 */
package com.verk.touch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellevo.muladapter.StringDecoder;

/**
 * The notification-access tip: its text, and a tap that opens the system's notification access
 * settings.
 */
public class TipActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setGravity(Gravity.CENTER);
        // 24 dp converted by truncation, so at density 2 the padding is 48 px on each side.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        TextView tip = new TextView(this);
        // The text comes from the intent extra whose key StringDecoder.decode returns.
        tip.setText(getIntent().getStringExtra(StringDecoder.decode("")));
        tip.setOnClickListener(this);
        root.addView(tip);
        setContentView(root);
    }

    @Override
    public void onClick(View view) {
        startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        // Finishing after starting the settings keeps the tip off the back stack.
        finish();
    }
}
