package com.bellevo.mulapp.dualspace.account.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bellevo.mulapp.dualspace.account.R;
import com.bellevo.mulapp.dualspace.account.ui.widget.LollipopFixedWebView;
import com.bellevo.mulapp.framework.utils.AppContextHolder;

import ad.mediation.StatisticsManager;

/**
 * Shows a web page (the terms of service) under its title.
 */
public class WebActivity extends Activity {

    private static final String EXTRA_URL = "web_url";
    private static final String EXTRA_TITLE = "web_title";

    public static Intent createIntent(String url, String title) {
        return new Intent(AppContextHolder.getContext(), WebActivity.class)
                .putExtra(EXTRA_URL, url).putExtra(EXTRA_TITLE, title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((LollipopFixedWebView) findViewById(R.id.web_view)).loadUrl(getIntent().getStringExtra(EXTRA_URL));
        StatisticsManager.getInstance().send("WEB_BROWSER", "web_term_of_server_show", false);
    }
}
