/* Stand-in for the Play Billing Library (com.android.billingclient), which can't be had here:
 * only the members the game calls. See BillingClient: it answers that billing is unavailable. */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
