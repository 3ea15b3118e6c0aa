// Stand-in for the Play Billing client's background purchase query.
package billingclient;

import java.util.List;
import java.util.concurrent.Callable;

import app.billing.BillingListener;

public final class QueryTask implements Callable<Object> {
    private final BillingClient client;
    private final BillingListener listener;

    public QueryTask(BillingClient client, BillingListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public Object call() {
        // Only purchases marked through BillingClient.setTestPurchase are returned; the real
        // client queries the Play Store.
        final List<Purchase> purchases = client.purchases("inapp");
        client.getHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.notifyPurchases(purchases);
            }
        });
        return null;
    }
}
