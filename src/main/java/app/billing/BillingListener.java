/*
 * Handles billing-client callbacks for a Diagnostics manager, reading and updating its retryCount
 * and isPurchased and the static Diagnostics.billingClient. reconnect posts DispatchRunnable type
 * 0 on the main looper, and that runnable calls startConnection with a new BillingListener, so
 * connection retries loop back through this class. When setup reports code 0, queryPurchases
 * starts an async query and, if the manager is not yet purchased, a second queryPurchasesAsync.
 * Lists given to onPurchasesUpdated or notifyPurchases go on to Diagnostics.processPurchases.
 */
package app.billing;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import billingclient.BillingClient;
import billingclient.BillingEvents;
import billingclient.BillingResponses;
import billingclient.BillingResult;
import billingclient.PurchasesCallback;
import billingclient.QueryParams;
import billingclient.QueryTask;
import dispatch.PairTask;

import java.util.List;
import java.util.Objects;

public final class BillingListener {
    public final Diagnostics manager;

    public BillingListener(Diagnostics manager) {
        this.manager = manager;
    }

    public void onProductDetails(BillingResult billingResult) {
        String billingCode = billingResult.debugMessage;
        manager.getClass();
    }

    public void reconnect() {
        Diagnostics manager = this.manager;
        manager.getClass();
        // Exponential backoff capped at 30 seconds.
        long delayMillis = Math.min((long)Math.pow(2.0, ++manager.retryCount) * 1000L, 30000L);
        // The check runs after the increment, so once the count reaches 100 no retry is posted and
        // only the trace and assert remain.
        if (manager.retryCount >= 100) {
            String func = "reconnect too many times";
            Diagnostics.logTrace(func);
            Diagnostics.reportAssert(null, null);
        } else {
            (new Handler(Looper.getMainLooper())).postDelayed(new DispatchRunnable(0, manager), delayMillis);
        }
    }

    public void queryPurchases(BillingResult billingResult) {
        Objects.toString(billingResult);

        Diagnostics manager = this.manager;
        manager.getClass();
        Diagnostics.billingClient.getClass();

        // Any response code other than 0 skips both queries, so a failed setup does nothing here.
        int responseCode = billingResult.responseCode;
        if (0 == responseCode) {
            BillingClient client = Diagnostics.billingClient;
            // The new listener shares this manager, is handed to the async task, and receives the
            // notifyPurchases call on each failure branch.
            BillingListener listener = new BillingListener(manager);
            client.getClass();
            // Each failure branch logs a billing event with its own code and passes the same i_2.e
            // value to notifyPurchases, so processPurchases still runs.
            if (!client.isReady()) {
                client.logEvent(BillingEvents.create(2, 9, BillingResponses.NOT_READY));
                com.google.android.gms.internal.play_billing.c_2 object = com.google.android.gms.internal.play_billing.e.b_2;
                listener.notifyPurchases(com.google.android.gms.internal.play_billing.i_2.e);
            } else if (TextUtils.isEmpty("inapp")) {
                String tag = "BillingClient";
                String message = "Please provide a valid product type.";
                com.google.android.gms.internal.play_billing.q_2.e(tag, message);
                client.logEvent(BillingEvents.create(50, 9, BillingResponses.INVALID_PRODUCT_TYPE));
                com.google.android.gms.internal.play_billing.c_2 object = com.google.android.gms.internal.play_billing.e.b_2;
                listener.notifyPurchases(com.google.android.gms.internal.play_billing.i_2.e);
            } else if (client.executeAsync(new QueryTask(client, listener), 30000L, new PairTask(client, listener, 1, false), client.getHandler()) == null) {
                client.logEvent(BillingEvents.create(25, 9, client.getConnectionResult()));
                com.google.android.gms.internal.play_billing.c_2 object = com.google.android.gms.internal.play_billing.e.b_2;
                listener.notifyPurchases(com.google.android.gms.internal.play_billing.i_2.e);
            }

            // This second query runs whenever setup returned 0 and isPurchased is false, whichever
            // branch above was taken.
            if (!manager.isPurchased) {
                Diagnostics.billingClient.getClass();

                QueryParams params = manager.createQueryParams();
                PurchasesCallback result = new PurchasesCallback(manager, false);
                Diagnostics.billingClient.queryPurchasesAsync(params, result);
            }
        }
    }

    public void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        String billingCode = billingResult.debugMessage;
        Diagnostics manager = this.manager;
        manager.getClass();
        manager.getClass();
        int responseCode = billingResult.responseCode;
        // Only response code 0 forwards the list; other codes drop the update without logging.
        if (responseCode == 0) {
            Diagnostics.processPurchases(manager, purchases);
        }
    }

    /**
     * Unlike onPurchasesUpdated, this forwards the list with no response-code check.
     */
    public void notifyPurchases(List purchases) {
        Diagnostics.processPurchases(manager, purchases);
    }
}
