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
    public static final String GOOGLE_GMAIL_PKGNAME;
    static
    {
        GOOGLE_GMAIL_PKGNAME = StringDecoder.decode("");
    }
    private String buildShareMessage()
    {
        String s = StringDecoder.decode("");
        String s1 = StringDecoder.decode("");
        String s2 = StringDecoder.decode("");
        String s3 = StringDecoder.decode("");
        String s4 = AppUtils.getVersionName(this);
        String s5 = StringDecoder.decode("");
        String s6 = StringDecoder.decode("");
        String s7 = android.os.Build.MODEL;
        String s8 = StringDecoder.decode("");
        String s9 = StringDecoder.decode("");
        String s10 = android.os.Build.VERSION.RELEASE;
        String s11 = StringDecoder.decode("");
        String s12 = StringDecoder.decode("");
        android.util.DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        return (new StringBuilder("\n\n")).append(s).append(s1).append(s2).append(s3).append(s4).append(s5).append(s6).append(s7).append(s8).append(s9).append(s10).append(s11).append(s12).append(displaymetrics.widthPixels).append(StringDecoder.decode("")).append(displaymetrics.heightPixels).append(StringDecoder.decode("")).toString();
    }

    private void openPrivacyPolicy()
    {
        AnalyticsManager.getInstance(this).logEvent(StringDecoder.decode(""));
        Vb.showPrivacyPolicy(this);
    }

    final void shareApp()
    {
        AnalyticsManager.getInstance(this).logEvent(StringDecoder.decode(""));
        try
        {
            Intent intent;
            Intent intent1;
            intent = new Intent(StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode(""), (new String[] {
                StringDecoder.decode("")
            }));
            intent.setType(StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode(""), getResources().getString(R.string.app_name));
            intent.putExtra(StringDecoder.decode(""), buildShareMessage());
            intent1 = Intent.createChooser(intent, StringDecoder.decode(""));
            startActivity(intent1);
        }
        catch (Exception exception) { }
    }

    private void openRateUs()
    {
        SdkEntry.showPrompt(this, new SettingsRateListener(this));
    }

    public void onClick(View view)
    {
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
                Vb.share(this);
                return;
            }
            if (view.getId() == R.id.rpa_more_app && SdkEntry.isActive(this))
            {
                SdkEntry.endSession(this);
                return;
            }
        }
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.rpa_settings);
        findViewById(R.id.rpa_share).setOnClickListener(this);
        findViewById(R.id.rpa_rateus).setOnClickListener(this);
        findViewById(R.id.rpa_privacy_policy).setOnClickListener(this);
        findViewById(R.id.rpa_more_app).setOnClickListener(this);
    }

    protected void onResume()
    {
        super.onResume();
        android.view.View view = findViewById(R.id.rpa_more_app);
        int i;
        if (SdkEntry.isActive(this))
        {
            i = 0;
        } else
        {
            i = 8;
        }
        view.setVisibility(i);
        if (TextUtils.isEmpty(Vb.getPrivacyPolicy(this)))
        {
            findViewById(R.id.rpa_privacy_policy).setVisibility(8);
            return;
        } else
        {
            findViewById(R.id.rpa_privacy_policy).setVisibility(0);
            return;
        }
    }
}
