/* Stand-in for the Play Billing Library (com.android.billingclient), which can't be had here:
 * only the members the game calls. See BillingClient: it answers that billing is unavailable. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's billing service. No store is here, so billing is unavailable: the connection fails
 * and nothing is sold, unless a test's own call to sellForTest names the one item it sells.
 */
public class BillingClient {
    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    private static String itemForSale = null;

    /** For tests only: the stand-in sells this item from the next connection on. */
    public static void sellForTest(String sku) {
        itemForSale = sku;
    }

    private final PurchasesUpdatedListener listener;
    private boolean connected = false;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        connected = itemForSale != null;
        stateListener.onBillingSetupFinished(new BillingResult(
                connected ? BillingResponseCode.OK : BillingResponseCode.BILLING_UNAVAILABLE));
    }

    public void endConnection() {
        connected = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<SkuDetails>();
        for (String sku : params.skus) {
            if (connected && sku.equals(itemForSale)) {
                found.add(new SkuDetails(sku));
            }
        }
        responseListener.onSkuDetailsResponse(new BillingResult(
                connected ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED), found);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected || !params.skuDetails.getSku().equals(itemForSale)) {
            return new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE);
        }
        List<Purchase> purchases = new ArrayList<Purchase>();
        purchases.add(new Purchase(itemForSale));
        listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), purchases);
        return new BillingResult(BillingResponseCode.OK);
    }
}
