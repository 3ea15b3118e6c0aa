// Stand-in for the libraries' posted two-argument tasks: kind 1 is the billing purchase query's timeout; other kinds do nothing here.
package dispatch;

import app.billing.BillingListener;
import billingclient.BillingClient;
import billingclient.BillingEvents;
import billingclient.BillingResponses;

import com.google.android.gms.internal.play_billing.i_2;

public final class PairTask implements Runnable {
    private final Object first;
    private final Object second;
    private final int kind;

    public PairTask(Object first, Object second, int kind, boolean flag) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            ((BillingClient) first).logEvent(BillingEvents.create(3, 9, BillingResponses.SERVICE_TIMEOUT));
            ((BillingListener) second).notifyPurchases(i_2.e);
        }
    }
}
