/*
 * Connects to the billing service as soon as it is built, and through purchase looks up the
 * full-version product and starts the store's billing flow. Results come back only through the
 * listener callbacks, which set the public flags. mConnected follows the setup and disconnect
 * callbacks; while it is false, purchase raises the error flag and sends nothing. A purchase
 * counts only once onPurchasesUpdated reports it as PURCHASED, not when the flow is launched.
 */
package com.privador.app;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Collections;
import java.util.List;

/**
 * In-app billing of the full version for the lite edition. It only raises flags; App reads and
 * clears them each frame.
 */
public class VF1IAB implements BillingClientStateListener, PurchasesUpdatedListener {
    /**
     * The one product id: it is both queried in purchase and looked for among the products of each
     * updated purchase.
     */
    static final String FULL_VERSION_SKU = "full_version";

    public boolean needToSetUpgraded = false;
    public boolean needToShowUpgradedMessage = false;
    public boolean needToShowError = false;

    private BillingClient mBillingClient;
    private boolean mConnected = false;

    public VF1IAB(Context context) {
        // This object listens for purchase updates here and, on the next line, for the
        // connection's setup and loss.
        mBillingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        mBillingClient.startConnection(this);
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Any response other than OK leaves the client unusable for purchase until a later setup
        // reports OK.
        mConnected = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
        // The one-argument Log.d logs under the package tag set by Log.init.
        Log.d("Billing connected: " + mConnected);
    }

    @Override
    public void onBillingServiceDisconnected() {
        mConnected = false;
    }

    public void purchase(final App app) {
        if (!mConnected) {
            needToShowError = true;
            return;
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(FULL_VERSION_SKU))
                .setType(BillingClient.SkuType.INAPP)
                .build();
        // The query answers later through this listener, so purchase returns before any flag is
        // set.
        mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // A failed query and an empty or null product list both count as an error;
                // otherwise only the first product found is bought.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK
                        || skuDetailsList == null || skuDetailsList.isEmpty()) {
                    needToShowError = true;
                    return;
                }
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetailsList.get(0))
                        .build();
                // An OK result only means the flow was shown; whether the user paid arrives later
                // in onPurchasesUpdated.
                if (mBillingClient.launchBillingFlow(app, flowParams).getResponseCode()
                        != BillingClient.BillingResponseCode.OK) {
                    needToShowError = true;
                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int code = billingResult.getResponseCode();
        // An OK code with a null list sets no flag at all.
        if (code == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                // A pending purchase, or one for another product, sets neither upgrade flag.
                if (purchase.getSkus().contains(FULL_VERSION_SKU)
                        && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    needToSetUpgraded = true;
                    needToShowUpgradedMessage = true;
                }
            }
        } else if (code != BillingClient.BillingResponseCode.USER_CANCELED) {
            needToShowError = true;
        }
    }

    public void destroy() {
        mBillingClient.endConnection();
    }
}
