/*
 * Settings screen with rows for share, rate, privacy policy and more apps. onCreate wires all four
 * rows to onClick. onResume re-checks SdkEntry.hasMoreApps and Vb.getPrivacyPolicy each time the
 * screen returns, and hides the rows that have nothing to offer. The rate row opens
 * SdkEntry.showPrompt with a SettingsRateListener, whose feedback callback comes back to shareApp.
 */
package com.bellevo.muladapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.sdk.SdkEntry;
import com.bellevo.muladapter.analytics.AnalyticsManager;

public class Settings extends Activity implements View.OnClickListener
{
    /**
     * Set once in the static initializer from a StringDecoder result, so it cannot be a
     * compile-time constant.
     */
    public static final String GOOGLE_GMAIL_PKGNAME;
    static
    {
        GOOGLE_GMAIL_PKGNAME = StringDecoder.decode("");
    }
    /**
     * Joins two newlines with the app version, device model, OS release, and screen width and
     * height in pixels, separated by StringDecoder pieces. If getVersionName fails, its null
     * becomes the text "null".
     */
    private String buildShareMessage()
    {
        android.util.DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        return "\n\n" + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("")
                + AppUtils.getVersionName(this) + StringDecoder.decode("") + StringDecoder.decode("")
                + android.os.Build.MODEL + StringDecoder.decode("") + StringDecoder.decode("")
                + android.os.Build.VERSION.RELEASE + StringDecoder.decode("") + StringDecoder.decode("")
                + displaymetrics.widthPixels + StringDecoder.decode("") + displaymetrics.heightPixels + StringDecoder.decode("");
    }

    private void openPrivacyPolicy()
    {
        AnalyticsManager.getInstance(this).logEvent(StringDecoder.decode(""));
        Vb.showPrivacyPolicy(this);
    }

    /**
     * Package-private so that SettingsRateListener can call it. It builds an intent with a
     * one-element string array extra, a type, the app_name string and the buildShareMessage text,
     * then opens it through a chooser.
     */
    final void shareApp()
    {
        AnalyticsManager.getInstance(this).logEvent(StringDecoder.decode(""));
        try
        {
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode(""), (new String[] {
                StringDecoder.decode("")
            }));
            intent.setType(StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode(""), getResources().getString(R.string.app_name));
            intent.putExtra(StringDecoder.decode(""), buildShareMessage());
            startActivity(Intent.createChooser(intent, StringDecoder.decode("")));
        }
        catch (Exception exception) { }
    }

    private void openRateUs()
    {
        SdkEntry.showPrompt(this, new SettingsRateListener(this));
    }

    public void onClick(View view)
    {
        // The privacy row is checked first. The rate, share and more-apps rows follow, and each
        // returns after handling its click.
        if (view.getId() == R.id.rpa_privacy_policy)
        {
            openPrivacyPolicy();
        } else
        {
            if (view.getId() == R.id.rpa_rateus)
            {
                openRateUs();
                return;
            }
            if (view.getId() == R.id.rpa_share)
            {
                // The share row goes to Vb.share, not to shareApp.
                Vb.share(this);
                return;
            }
            // The more-apps click is ignored if hasMoreApps has become false since onResume last
            // set the row's visibility.
            if (view.getId() == R.id.rpa_more_app && SdkEntry.hasMoreApps(this))
            {
                SdkEntry.openMoreApps(this);
                return;
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rpa_settings);
        findViewById(R.id.rpa_share).setOnClickListener(this);
        findViewById(R.id.rpa_rateus).setOnClickListener(this);
        findViewById(R.id.rpa_privacy_policy).setOnClickListener(this);
        findViewById(R.id.rpa_more_app).setOnClickListener(this);
    }

    protected void onResume()
    {
        super.onResume();
        // Checked on each resume rather than once in onCreate, so the row follows the SDK's
        // current answer.
        findViewById(R.id.rpa_more_app).setVisibility(SdkEntry.hasMoreApps(this) ? View.VISIBLE : View.GONE);
        // An empty or null privacy policy hides the row. Any other value shows it.
        if (TextUtils.isEmpty(Vb.getPrivacyPolicy(this)))
        {
            findViewById(R.id.rpa_privacy_policy).setVisibility(View.GONE);
        } else
        {
            findViewById(R.id.rpa_privacy_policy).setVisibility(View.VISIBLE);
        }
    }
}
