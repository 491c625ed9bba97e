/*
 * Shows the VIP purchase page, with one row for each subscription SKU, or hides the rows for a
 * user who is already VIP. Rows are built at once if subscription details are ready, and otherwise
 * once a SKU query returns. Each row's tag is its index in skuList, so a click can find its SKU. A
 * successful purchase or a change to VIP collapses the list and moves the icon down.
 */
package com.bellevo.mulapp.dualspace.account.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.bellevo.mulapp.dualspace.account.R;
import com.bellevo.mulapp.dualspace.account.base.BaseActivity;
import com.bellevo.mulapp.dualspace.account.ui.SkuItemView;
import com.bellevo.mulapp.framework.utils.DensityUtil;

import java.util.List;

import ad.mediation.PayManager;
import ad.mediation.SkuQueryListener;
import ad.mediation.StatisticsManager;
import ad.mediation.SubscriptionSku;
import ad.mediation.VipManager;

public class PurchaseVipActivity extends BaseActivity implements View.OnClickListener, PayManager.PayStateListener {

    private LinearLayout skuContainer;
    private ImageView iconView;
    /**
     * Filled by addSkuViews, and its order matches the row tags. It stays null until the rows
     * exist.
     */
    private List<SubscriptionSku> skuList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_vip);
        skuContainer = findViewById(R.id.layout_sku);
        iconView = findViewById(R.id.iv_icon);
        PayManager.getInstance().addListener(this);

        if (PayManager.getInstance().isVipPurchased()) {
            collapseSkuLayout();
        } else {
            reportAppActive();
        }
        StatisticsManager.getInstance().send("REMOVE_ADS", "show", false);
    }

    private void reportAppActive() {
        // If the subscription details are not ready, the rows are built later in
        // SkuDetailsListener. addSkuViews checks that it is not run twice.
        if (PayManager.getInstance().isSubsReady()) {
            addSkuViews();
        } else {
            PayManager.getInstance().querySkuDetails(BillingClient.SkuType.SUBS,
                    VipManager.getInstance().getSkus(), new SkuDetailsListener());
        }
    }

    private void collapseSkuLayout() {
        skuContainer.setVisibility(View.GONE);
        // The cast requires the icon's parent to be a RelativeLayout. New params are created only
        // when the view has none.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The 80 dp value is converted to pixels for the current screen density.
        params.topMargin = DensityUtil.dpToPx(this, 80.0F);
        iconView.setLayoutParams(params);
    }

    private void addSkuViews() {
        // Any existing child means the rows were already built, so the query callback and the
        // direct path cannot add a second set.
        if (skuContainer.getChildCount() > 0) {
            return;
        }
        skuList = PayManager.getInstance().getSubscribeSkuList();
        for (int i = 0; i < skuList.size(); i++) {
            SubscriptionSku skuEntity = skuList.get(i);
            SkuItemView skuItemView = new SkuItemView(this);

            // Example: the third row gets tag 2, and onClick looks it up as skuList.get(2).
            skuItemView.setTag(i);
            skuItemView.setData(skuEntity);
            skuItemView.setOnClickListener(this);
            skuContainer.addView(skuItemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PayManager.getInstance().queryPurchases();
    }

    @Override
    public void onClick(View v) {
        if (v instanceof SkuItemView) {
            int index = (int) v.getTag();
            SubscriptionSku skuEntity = skuList.get(index);
            purchaseSku(skuEntity);
        }
    }

    private void purchaseSku(SubscriptionSku skuEntity) {
        if (skuEntity == null) {
            return;
        }
        trackSkuClick(skuEntity);
        PayManager.getInstance().launchPurchaseFlow(this, skuEntity.sku, skuEntity.skuType);
    }

    private void trackSkuClick(SubscriptionSku skuEntity) {
        String event = "";
        // A free trial takes precedence over the SKU id. A SKU not listed below leaves the event
        // empty, so nothing is sent.
        if (skuEntity.freeTrial) {
            event = "click_subscribe_free_trial";
        } else {
            switch (skuEntity.sku) {
                case "id_vip_no_ads":
                    event = "click_subscribe_life_time";
                    break;
                case "vip_1_month":
                    event = "click_subscribe_one_month";
                    break;
                case "vip_3_month":
                    event = "click_subscribe_three_month";
                    break;
                case "vip_6_month":
                    event = "click_subscribe_six_month";
                    break;
                case "vip_1_year":
                    event = "click_subscribe_one_year";
                    break;
                default:
                    break;
            }
        }
        if (!TextUtils.isEmpty(event)) {
            StatisticsManager.getInstance().send("REMOVE_ADS", event, false);
        }
    }

    public void clickBack(View view) {
        // Passes to the activity's normal back handling.
        onBackPressed();
    }

    @Override
    public void onPurchaseResult(boolean success) {
        if (success) {
            StatisticsManager.getInstance().send("REMOVE_ADS", "page_subscribe_success", false);
            collapseSkuLayout();
        } else {
            StatisticsManager.getInstance().send("REMOVE_ADS", "page_subscribe_failure", false);
        }
    }

    @Override
    public void onVipStateChanged(boolean isVip) {
        if (isVip) {
            collapseSkuLayout();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PayManager.getInstance().removeListener(this);
    }

    private class SkuDetailsListener extends SkuQueryListener {
        @Override
        public void onSkuDetailsResponse(int responseCode, List<SkuDetails> details) {
            // Calls the base handler first, then builds the rows only if the details are now
            // ready. Otherwise the page keeps an empty list.
            super.onSkuDetailsResponse(responseCode, details);
            if (PayManager.getInstance().isSubsReady()) {
                addSkuViews();
            }
        }
    }

}
