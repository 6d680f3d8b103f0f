/* Stand-in for the Play Billing Library (com.android.billingclient), which can't be had here:
 * only the members the game calls. See BillingClient: it answers that billing is unavailable. */
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
