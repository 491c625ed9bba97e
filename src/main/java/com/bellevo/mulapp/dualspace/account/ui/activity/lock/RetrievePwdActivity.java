/*
 * Hosts the recovery flow, starting with EmailInputFragment in the container and logging a show
 * event each time the activity is created. The flag telling whether another app's lock is being
 * recovered rides in the intent and is read back by isFromOtherApp.
 */
package com.bellevo.mulapp.dualspace.account.ui.activity.lock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bellevo.mulapp.dualspace.account.R;
import com.bellevo.mulapp.dualspace.account.applock.fragment.EmailInputFragment;

import ad.mediation.StatisticsManager;

/**
 * Retrieves a forgotten password: an e-mailed code proves the owner, who then sets a new one.
 */
public class RetrievePwdActivity extends AppLockBaseActivity {

    private static final String EXTRA_FROM_OTHER_APP = "from_other_app";

    public static void start(Context context, boolean fromOtherApp) {
        context.startActivity(new Intent(context, RetrievePwdActivity.class).putExtra(EXTRA_FROM_OTHER_APP, fromOtherApp));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_pwd);
        // On re-creation the fragment manager restores the existing fragment, so adding it only on
        // a first start avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new EmailInputFragment()).commit();
        }
        StatisticsManager.getInstance().send(StatisticsManager.PasswordEvents.TYPE, "retrieve_pwd_show", false);
    }

    /** Whether the lock that is being retrieved guarded another app than this one. */
    public boolean isFromOtherApp() {
        // An intent without the extra counts as this app.
        return getIntent().getBooleanExtra(EXTRA_FROM_OTHER_APP, false);
    }
}
