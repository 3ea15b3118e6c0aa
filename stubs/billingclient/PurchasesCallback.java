// Stand-in for the Play Billing client's purchases-response listener, feeding the remove-ads manager.
package billingclient;

import java.util.List;

import app.billing.Diagnostics;

public final class PurchasesCallback {
    private final Diagnostics manager;

    /** The flag is what the app passes (false); nothing here depends on it. */
    public PurchasesCallback(Diagnostics manager, boolean flag) {
        this.manager = manager;
    }

    public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
        if (result.responseCode == 0) {
            Diagnostics.processPurchases(manager, purchases);
        }
    }
}
