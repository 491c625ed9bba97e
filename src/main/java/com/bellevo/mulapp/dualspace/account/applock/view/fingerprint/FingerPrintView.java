/*
 * Inflates the fingerprint prompt layout into this frame and decides once, at construction, what
 * it shows. When fingerprint use is reported unavailable, the whole prompt section is removed from
 * the layout. Otherwise the status text is visible only while auto-lock is off, and hidden but
 * still taking space while auto-lock is on. Later changes to either setting are not reflected
 * until a new view is built.
 */
package com.bellevo.mulapp.dualspace.account.applock.view.fingerprint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bellevo.mulapp.dualspace.account.R;
import com.bellevo.mulapp.dualspace.account.applock.AppLockDataManager;

import ad.mediation.AppLockMonitor;

public class FingerPrintView extends FrameLayout {

    private ImageView fingerprintIcon;
    private TextView statusText;
    private LinearLayout statusLayout;

    public FingerPrintView(@NonNull Context context) {
        this(context, null);
    }

    public FingerPrintView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FingerPrintView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(@NonNull Context context) {
        // Passing this view as the root attaches the inflated content to the frame, so the lookups
        // search this view's own children.
        View root = LayoutInflater.from(context).inflate(R.layout.view_fingerprint_auth, this);
        fingerprintIcon = root.findViewById(R.id.iv_fingerprint);
        statusText = root.findViewById(R.id.tv_fingerprint_status);
        statusLayout = root.findViewById(R.id.layout_fingerprint);
        if (!AppLockMonitor.getInstance().isFingerprintAvailable()) {
            statusLayout.setVisibility(View.GONE);
        } else if (!AppLockDataManager.getInstance().isAutoLockEnabled()) {
            statusText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the text's space, so the layout keeps the same size
            // whether or not the status shows.
            statusText.setVisibility(View.INVISIBLE);
        }
    }
}
