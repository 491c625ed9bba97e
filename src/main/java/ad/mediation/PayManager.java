/*
 * Keeps the app's purchase state in one process-wide instance that sits between the Play Billing
 * client wrapper and the rest of the app. init must run first; until then the calls that use the
 * wrapper do nothing. Wrapper callbacks arrive in the on* methods, which either check the
 * purchases and pass subscription ones to VipManager, or set the ad-free flag in AppSettings.
 * Registered listeners are then told of each purchase result and VIP state change. Loaded SKU
 * details are cached under the lists' own locks and later matched against PayConfig's show ids and
 * recommended SKU to build the list of offers.
 */
package ad.mediation;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.bellevo.mulapp.dualspace.account.R;
import com.bellevo.mulapp.dualspace.account.application.SuperBoostApplication;
import com.bellevo.mulapp.dualspace.account.applock.AppLockDataManager;

import java.util.ArrayList;
import java.util.List;

public class PayManager {
    public static final String TAG = "PayManager";
    private static final String SKU_VIP_NO_ADS = "id_vip_no_ads";
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile PayManager instance;
    private com.google.billing.a_2 billingWrapper;
    /**
     * Set true once the billing client connects and false on setup error; isAdFreeAvailable
     * depends on it.
     */
    private boolean billingReady = false;
    /**
     * Only ever set to true in this class, so once the no-ads purchase has been seen it stays true
     * for the life of the process.
     */
    private boolean vipPurchased = false;
    private boolean inAppLoaded;
    private boolean subsLoaded;
    /**
     * Each SKU list is read and written only while holding its own monitor, so cache refreshes and
     * getSubscribeSkuList do not interleave.
     */
    private final List<SkuDetails> inAppSkus = new ArrayList();
    private final List<SkuDetails> subsSkus = new ArrayList();
    private com.google.billing.c_2 subscriptionCatalog;
    private List<PayStateListener> listeners = new ArrayList();

    public interface PayStateListener {
        void onPurchaseResult(boolean success);

        void onVipStateChanged(boolean isVip);
    }

    public static PayManager getInstance() {
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }

    private PayManager() {
    }

    /**
     * Builds the billing wrapper over the SKUs of BillingKeyProvider; its callbacks come back to
     * the onBilling* and onPurchases* methods below.
     */
    public void init(Context context) {
        subscriptionCatalog = new BillingKeyProvider();
        billingWrapper = new com.google.billing.a_2(context, subscriptionCatalog, new com.google.billing.a_2.Listener() {
            @Override
            public void onBillingClientSetupFinished() {
                onBillingConnected();
            }

            @Override
            public void onBillingClientSetupError() {
                onBillingSetupError();
            }

            @Override
            public void onPurchasesUpdated(int code, List<Purchase> purchases) {
                PayManager.this.onPurchasesUpdated(code, purchases);
            }

            @Override
            public void onQueryPurchasesFinished(int code, List<Purchase> purchases) {
                onPurchasesQueried(code, purchases);
            }

            @Override
            public void onAcknowledgeFinished(String purchaseToken, int code) {
                PayManager.this.onAcknowledgeFinished(purchaseToken, code);
            }
        });
    }

    /**
     * Adding the same listener twice has no effect, so each listener is notified once per event.
     */
    public void addListener(PayStateListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public void removeListener(PayStateListener listener) {
        if (this.listeners.contains(listener)) {
            this.listeners.remove(listener);
        }
    }

    /**
     * True only when the billing client has connected and the ad-free option is enabled in
     * PayConfig.
     */
    public boolean isAdFreeAvailable() {
        return this.billingReady && PayConfig.isNotAdEnabled();
    }

    /**
     * Marks billing ready, then requests subscription details for VipManager's SKU list, with the
     * results going to SkuQueryListener.
     */
    public void onBillingConnected() {
        Logger.log(TAG, "onBillingClientSetupFinished");
        this.billingReady = true;
        getInstance().querySkuDetails("subs", VipManager.getInstance().getSkus(), new SkuQueryListener());
    }

    /**
     * Runs the purchase handling with code 0 and no purchases, so VipManager receives an empty
     * list and listeners are told the current VIP state.
     */
    public void onBillingSetupError() {
        Logger.log(TAG, "onBillingClientSetupError");
        this.billingReady = false;
        onPurchasesQueried(0, null);
    }

    public void onAcknowledgeFinished(String purchaseToken, int responseCode) {
        Logger.log(TAG, "onBillingClientSetupFinished token " + purchaseToken + " result " + responseCode);
    }

    /**
     * Only code 0 counts as success and sends the new purchases through the same checks as a
     * query; every other code just shows the failure message. Listeners are told the result in
     * every case.
     */
    public void onPurchasesUpdated(int code, List<Purchase> list) {
        Logger.log(TAG, "onPurchasesFinished code " + code + " list " + list);
        if (code == 0) {
            Toast.makeText(SuperBoostApplication.getInstance(), SuperBoostApplication.getInstance().getString(R.string.subscribe_success), Toast.LENGTH_SHORT).show();
            onPurchasesQueried(code, list);
        } else if (code == 1) {
            Toast.makeText(SuperBoostApplication.getInstance(), SuperBoostApplication.getInstance().getString(R.string.subscribe_failure), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(SuperBoostApplication.getInstance(), SuperBoostApplication.getInstance().getString(R.string.subscribe_failure), Toast.LENGTH_SHORT).show();
        }
        for (PayStateListener listener : this.listeners) {
            listener.onPurchaseResult(code == 0);
        }
    }

    /**
     * Codes other than 0 are ignored. A null or empty list still reaches VipManager as an empty
     * list, so a missing purchase is reported as no subscriptions.
     */
    public void onPurchasesQueried(int code, List<Purchase> list) {
        Logger.log(TAG, "onQueryPurchasesFinished " + list);
        if (code == 0) {
            List<Purchase> purchases = new ArrayList();
            if (list == null || list.isEmpty()) {
                VipManager.getInstance().onPurchasesUpdated(purchases);
            } else {
                for (Purchase purchase : list) {
                    // The one-time no-ads purchase is tracked apart from subscriptions
                    if (TextUtils.equals(purchase.getSku(), SKU_VIP_NO_ADS)) {
                        this.vipPurchased = true;
                        Logger.log(TAG, "From Google Pay Query Purchase Is Vip!! ");
                    } else if (this.subscriptionCatalog.b().contains(purchase.getSku())) {
                        purchases.add(purchase);
                        Logger.log(TAG, "From Google Pay Query Subscribe Purchase Is Vip!! ");
                    }
                }
                VipManager.getInstance().onPurchasesUpdated(purchases);
            }
            // Runs after the loop so that the stored flag reflects any no-ads purchase found in
            // this batch.
            AppSettings.setVipNotAd(this.vipPurchased);
            // Without VIP status, any app lock that has been set up is reset.
            if (!isVipPurchased()) {
                Logger.log(TAG, new Object[]{"Not Vip Clear Save Password Lock"});
                if (AppLockDataManager.getInstance().hasLock()) {
                    AppLockDataManager.getInstance().resetLockSetting();
                }
            }
            for (PayStateListener listener : this.listeners) {
                listener.onVipStateChanged(isVipPurchased());
            }
        }
    }

    /**
     * The three wrapper calls below do nothing until init has created the wrapper.
     */
    public void launchPurchaseFlow(Activity activity, String sku, String type) {
        if (this.billingWrapper != null) {
            this.billingWrapper.a(activity, sku, type);
        }
    }

    public void disconnectBilling() {
        if (this.billingWrapper != null) {
            this.billingWrapper.b();
        }
    }

    public void queryPurchases() {
        // Queries purchases only when the wrapper's c() returns 0.
        if (this.billingWrapper != null && this.billingWrapper.c() == 0) {
            this.billingWrapper.e();
        }
    }

    public void querySkuDetails(String type, List<String> sku, SkuDetailsResponseListener listener) {
        if (this.billingWrapper != null) {
            this.billingWrapper.a(type, sku, listener);
        }
    }

    /**
     * The stored ad-free flag takes priority; without it the answer comes from
     * VipManager.isConnected.
     */
    public boolean isVipPurchased() {
        if (AppSettings.isVipNotAd()) {
            return true;
        }
        boolean isVip = VipManager.getInstance().isConnected();
        Logger.log(TAG, "isVipPurchased " + isVip);
        return isVip;
    }

    /**
     * A null list leaves the cache as it was, but an empty list clears it and still marks in-app
     * details as loaded.
     */
    public void storeInAppSkuDetails(List<SkuDetails> list) {
        if (list != null) {
            synchronized (this.inAppSkus) {
                this.inAppSkus.clear();
                this.inAppSkus.addAll(list);
                this.inAppLoaded = true;
            }
        }
    }

    /**
     * Null or empty results are ignored, so an earlier successful load is kept and subsLoaded
     * never goes back to false.
     */
    public void storeSubsSkuDetails(List<SkuDetails> list) {
        if (list != null && !list.isEmpty()) {
            synchronized (this.subsSkus) {
                this.subsSkus.clear();
                this.subsSkus.addAll(list);
                this.subsLoaded = true;
            }
        }
    }

    /**
     * Returns the price description of the offer with this SKU, or null for an empty argument, no
     * offers or no match.
     */
    public String getSkuByCode(String sku) {
        if (TextUtils.isEmpty(sku)) {
            return null;
        }
        List<SubscriptionSku> skus = getInstance().getSubscribeSkuList();
        if (skus == null || skus.isEmpty()) {
            return null;
        }
        for (int i = 0; i < skus.size(); i++) {
            SubscriptionSku data = skus.get(i);
            if (data != null) {
                if (sku.equals(data.sku)) {
                    return data.priceDescription;
                }
            }
        }
        return null;
    }

    public boolean isSubsReady() {
        return this.subsLoaded;
    }

    /**
     * Offers follow the order of the show ids; each id is mapped through skuForMonths and kept
     * only if its details are cached. If an id maps to the recommended SKU it is skipped here, so
     * that SKU appears once, at the end. Ids with no cached details are left out of the list.
     */
    public List<SubscriptionSku> getSubscribeSkuList() {
        List<SubscriptionSku> result = new ArrayList();
        String[] showIds = PayConfig.getShowIdList();
        if (showIds != null) {
            Logger.log(TAG, new Object[]{"subscribeShowIdList", showIds});
            for (String showId : showIds) {
                String skuId = VipManager.getInstance().skuForMonths(showId);
                if (!TextUtils.isEmpty(skuId)) {
                    synchronized (this.subsSkus) {
                        for (SkuDetails subs : this.subsSkus) {
                            if (TextUtils.equals(subs.getSku(), skuId) && !TextUtils.equals(skuId, PayConfig.getRecommendSku())) {
                                result.add(new SubscriptionSku(subs));
                                break;
                            }
                        }
                    }
                }
            }
        }
        // The recommended SKU is always appended last
        String recommendSku = PayConfig.getRecommendSku();
        // The recommended SKU is added only if it is among VipManager's SKUs and its details have
        // been loaded.
        if (VipManager.getInstance().getSkus().contains(recommendSku)) {
            synchronized (this.subsSkus) {
                for (SkuDetails subs2 : this.subsSkus) {
                    if (TextUtils.equals(subs2.getSku(), recommendSku)) {
                        result.add(new SubscriptionSku(subs2));
                        break;
                    }
                }
            }
        }
        return result;
    }
}
