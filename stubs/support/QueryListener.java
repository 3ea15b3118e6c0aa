// Stand-in for the Play Billing product-details listener: keeps the remove-ads details and, if asked, launches the purchase.
package support;

import java.util.List;

import app.billing.Diagnostics;
import billingclient.BillingResult;
import billingclient.ProductDetails;

import com.google.android.gms.internal.play_billing.q_2;

public final class QueryListener {
    private final Diagnostics manager;
    private final boolean launch;

    public QueryListener(Diagnostics manager, boolean launch) {
        this.manager = manager;
        this.launch = launch;
    }

    public void onProductDetails(BillingResult result, List<ProductDetails> details) {
        if (result.responseCode != 0) {
            q_2.e("BillingClient", "Product details query failed: " + result);
            return;
        }
        for (ProductDetails item : details) {
            if (Diagnostics.REMOVE_ADS_PRODUCT_ID.equals(item.productId)) {
                manager.details = item;
            }
        }
        if (launch && !manager.launchPurchase()) {
            q_2.e("BillingClient", "Purchase flow not launched.");
        }
    }
}
