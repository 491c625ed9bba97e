package com.bellevo.mulapp.dualspace.account.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellevo.mulapp.dualspace.account.R;

import ad.mediation.SubscriptionSku;

/**
 * One subscription row: its title and length, its price, and a badge for a free trial.
 */
public class SkuItemView extends LinearLayout {

    private final TextView titleView;
    private final TextView periodView;
    private final TextView priceView;
    private final View trialBadge;

    public SkuItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_sku, this, true);
        titleView = findViewById(R.id.tv_title);
        periodView = findViewById(R.id.tv_desc);
        priceView = findViewById(R.id.tv_price);
        trialBadge = findViewById(R.id.tv_trial);
    }

    public void setData(SubscriptionSku sku) {
        titleView.setText(sku.title);
        periodView.setText(sku.priceDescription);
        priceView.setText(sku.priceText);
        trialBadge.setVisibility(sku.freeTrial && sku.trialEligible ? VISIBLE : GONE);
    }
}
