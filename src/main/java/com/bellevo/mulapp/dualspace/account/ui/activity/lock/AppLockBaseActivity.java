package com.bellevo.mulapp.dualspace.account.ui.activity.lock;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bellevo.mulapp.dualspace.account.R;

/**
 * The base of the lock and feedback screens: a toolbar with a title and a back arrow.
 */
public class AppLockBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reportLaunch();
    }

    /** Reports that the screen was opened; screens that count their launches override it. */
    public void reportLaunch() {
    }

    protected void setupToolbar(boolean showBack, CharSequence title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar == null) {
            return;
        }
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        if (showBack) {
            toolbar.setNavigationIcon(R.drawable.icon_nav_back);
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
    }
}
