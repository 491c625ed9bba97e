// Stand-in for the billing helper library's wrapper over the billing stand-in: it connects, a purchase flow ends unpaid (user cancelled), queries answer from the store.
package com.google.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

public class a_2 {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final c_2 keys;
    private final Listener listener;
    private int connection = BillingClient.BillingResponse.SERVICE_DISCONNECTED;

    public a_2(Context context, c_2 keys, Listener listener) {
        this.keys = keys;
        this.listener = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                connection = BillingClient.BillingResponse.OK;
                a_2.this.listener.onBillingClientSetupFinished();
            }
        });
    }

    /** Starts a purchase flow; the stand-in's store sells nothing, so the user cancels. */
    public void a(Activity activity, String sku, String type) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(BillingClient.BillingResponse.USER_CANCELED, null);
            }
        });
    }

    /** Disconnects. */
    public void b() {
        connection = BillingClient.BillingResponse.SERVICE_DISCONNECTED;
    }

    /** The connection's response code. */
    public int c() {
        return connection;
    }

    /** Queries the purchases of the SKUs that count. */
    public void e() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<Purchase> purchases = BillingClient.queryPurchases(keys.b());
                listener.onQueryPurchasesFinished(BillingClient.BillingResponse.OK, purchases);
            }
        });
    }

    public void a(final String type, final List<String> skus, final SkuDetailsResponseListener responseListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(BillingClient.BillingResponse.OK, BillingClient.querySkuDetails(type, skus));
            }
        });
    }

    public interface Listener {
        void onBillingClientSetupFinished();

        void onBillingClientSetupError();

        void onPurchasesUpdated(int code, List<Purchase> purchases);

        void onQueryPurchasesFinished(int code, List<Purchase> purchases);

        void onAcknowledgeFinished(String purchaseToken, int code);
    }
}
