/*
 * Offers an ad-free subscription trial in a dialog-only activity and decides when that offer may
 * appear. Ad-close events add to a counter, and the offer appears only once ten closes have built
 * up and the per-user show limit has not been reached. The first entry into the app skips these
 * counters. Showing the offer resets the close count and raises the show count. A purchase result,
 * a VIP state change, a local broadcast, the close button or back each end the activity.
 */
package com.bellevo.mulapp.dualspace.account.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.bellevo.mulapp.dualspace.account.R;
import com.bellevo.mulapp.dualspace.account.ad.AdConfig;
import com.bellevo.mulapp.dualspace.account.base.BaseActivity;
import com.bellevo.mulapp.dualspace.account.util.ToastUtil;
import com.bellevo.mulapp.framework.utils.AppContextHolder;

import ad.mediation.FreeTrialDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import ad.mediation.Logger;
import ad.mediation.PayConfig;
import ad.mediation.PayManager;
import ad.mediation.StatisticsManager;

public class FreeTrialActivity extends BaseActivity implements PayManager.PayStateListener {

    private static final String LOG_TAG = "AdManager";
    private static final String FROM_KEY = "from";

    /**
     * A local broadcast action. Only receivers registered through LocalBroadcastManager in this
     * process receive it.
     */
    private static final String AUTO_FINISH_ACTION = "com.lualudual.superboost.action.vip.autofinish";

    private FreeTrialDialog trialDialog;

    private AutoFinishReceiver autoFinishReceiver;
    /**
     * Replaced in onCreate by the intent extra, which is null if the extra was not set.
     */
    private String fromSource = "";

    /**
     * Starts the offer without checking eligibility, and it always returns true.
     */
    public static boolean startWithSource(String from) {
        Intent intent = new Intent(AppContextHolder.getContext(), FreeTrialActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(FROM_KEY, from);
        AppContextHolder.getContext().startActivity(intent);
        return true;
    }

    /**
     * Marks the source as "first_enter" or "remove_ads" for the show and click events. Returns
     * false only when canShowTrial refuses.
     */
    public static boolean startIfEligible(boolean firstEnter) {
        if (!canShowTrial(firstEnter)) {
            return false;
        }
        Intent intent = new Intent(AppContextHolder.getContext(), FreeTrialActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (firstEnter) {
            intent.putExtra(FROM_KEY, "first_enter");
        } else {
            intent.putExtra(FROM_KEY, "remove_ads");
        }
        AppContextHolder.getContext().startActivity(intent);
        return true;
    }

    /**
     * Both branches add to the close count, but only scenes other than the splash-insert scene go
     * on to try showing the offer.
     */
    public static void handleAdClosed(String adScene) {
        if (TextUtils.equals(adScene, AdConfig.AdScenes.SCENE_VAPP_SPLASH_INSERT)) {
            PayConfig.incrementCloseAdsCount();
        } else {
            PayConfig.incrementCloseAdsCount();
            startIfEligible(false);
        }
    }

    public static void sendAutoFinishBroadcast(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(AUTO_FINISH_ACTION);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Checks run in order: payments unsupported, then already VIP, then the first-entry shortcut,
     * then the show limit, then the close count. Example: with a limit of 3, 1 show so far and 9
     * closes, the result is false, and the tenth close makes it true.
     */
    public static boolean canShowTrial(boolean firstEnter) {
        if (!PayManager.getInstance().isAdFreeAvailable()) {
            Logger.log(LOG_TAG, new Object[]{"不支持Pay"});
            return false;
        }

        if (PayManager.getInstance().isVipPurchased()) {
            Logger.log(LOG_TAG, new Object[]{"is Vip Purchased"});
            return false;
        }
        if (firstEnter) {
            return true;
        }

        if (PayConfig.getFreeTrialCount() >= PayConfig.getFreeTrialMaxCount()) {
            Logger.log(LOG_TAG, new Object[]{"已经达到最大显示次数"});
            return false;
        }
        //应用内广告展示次数太少,不弹窗
        if (PayConfig.getCloseAdsCount() < 10) {
            Logger.log(LOG_TAG, new Object[]{"广告展示关闭次数不等于默认次数"});
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added here and removed in onDestroy, so purchase callbacks only reach a live activity.
        PayManager.getInstance().addListener(this);

        if (autoFinishReceiver == null) {
            autoFinishReceiver = new AutoFinishReceiver();
        }

        fromSource = getIntent().getStringExtra(FROM_KEY);
        IntentFilter actionFilter = new IntentFilter(AUTO_FINISH_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(autoFinishReceiver, actionFilter);

        reportAppActive();
    }

    /**
     * Builds and shows the dialog, then updates the counters. Every time the dialog is shown, even
     * if it is closed at once, it uses one of the allowed shows.
     */
    public void reportAppActive() {
        trialDialog = new FreeTrialDialog(this);
        trialDialog.setSubscribeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubscribeClicked();
            }
        });
        trialDialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().send("REMOVE_ADS", "dialog_close", false);
                trialDialog.dismiss();
                finish();
                // A transition of 0, 0 turns off the exit animation, so the closing activity does
                // not flash.
                overridePendingTransition(0, 0);
            }
        });

        trialDialog.setCanceledOnTouchOutside(false);
        trialDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    trialDialog.dismiss();
                    finish();
                    overridePendingTransition(0, 0);
                    return true;
                }
                return false;
            }
        });
        // Runs before show so the dialog opens with the price already set, when PayManager has
        // one.
        refreshPrice();
        trialDialog.show();

        StatisticsManager.getInstance().send("REMOVE_ADS", "dialog_show", fromSource, false);
        // Resetting the close count means ten more ad closes are needed before the next offer.
        // Example: 3 shows allowed and 2 so far, so this becomes 3 and canShowTrial(false) returns
        // false from then on.
        PayConfig.resetCloseAdsCount();
        PayConfig.setFreeTrialCount(PayConfig.getFreeTrialCount() + 1);
    }

    /**
     * Checks again whether payments are supported, because support can change after the dialog is
     * shown.
     */
    private void onSubscribeClicked() {
        if (!PayManager.getInstance().isAdFreeAvailable()) {
            Logger.log(LOG_TAG, new Object[]{"不支持Pay"});
            ToastUtil.show("不支持Pay");
            return;
        }

        StatisticsManager.getInstance().send("REMOVE_ADS", "dialog_click", fromSource, false);
        PayManager.getInstance().launchPurchaseFlow(this, PayConfig.getRecommendSku(), "subs");
    }

    private void refreshPrice() {
        String recommendSku = PayConfig.getRecommendSku();
        String price = PayManager.getInstance().getSkuByCode(recommendSku);
        // With no cached price the dialog keeps its default text.
        if (TextUtils.isEmpty(price)) {
            return;
        }
        trialDialog.setPriceText(getString(R.string.free_trial_start) + "  |  " + price);
    }

    @Override
    public void onPurchaseResult(boolean success) {
        if (success) {
            StatisticsManager.getInstance().send("REMOVE_ADS", "dialog_subscribe_success", fromSource, false);
            if (trialDialog != null && trialDialog.isShowing()) {
                trialDialog.dismiss();
            }
            finish();
            overridePendingTransition(0, 0);
        } else {
            StatisticsManager.getInstance().send("REMOVE_ADS", "dialog_subscribe_failure", fromSource, false);
        }
    }

    @Override
    public void onVipStateChanged(boolean isVip) {
        if (isVip) {
            if (trialDialog != null && trialDialog.isShowing()) {
                trialDialog.dismiss();
            }
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is created in onCreate, so the null check only matters if onCreate stopped
        // early.
        super.onDestroy();
        PayManager.getInstance().removeListener(this);
        if (autoFinishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(autoFinishReceiver);
        }
    }

    private class AutoFinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.equals(AUTO_FINISH_ACTION, action)) {
                // Closes this activity from anywhere in the app that calls
                // sendAutoFinishBroadcast.
                finish();
            }
        }
    }
}
