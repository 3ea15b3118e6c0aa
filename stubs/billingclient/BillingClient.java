// Stand-in for the Play Billing client (no Play Store here: it connects, owns nothing, and every purchase flow ends unpaid).
package billingclient;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.internal.play_billing.i_2;
import com.google.android.gms.internal.play_billing.q_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

import app.billing.BillingListener;
import core.ClientParts;
import core.ServiceHolder;
import support.QueryListener;

public final class BillingClient {
    private static final String TAG = "BillingClient";
    /** Owned products by id (value: Purchase.PURCHASED or PENDING); only setTestPurchase fills it. */
    private static final Map<String, Integer> ownedByTest = new LinkedHashMap<>();

    public final Context context;
    /** 0 disconnected, 2 connected, 3 closed. */
    public int state;
    /** Always null here: the stand-in registers no receivers. */
    public ClientParts parts;
    public ServiceHolder serviceConnection;
    /** Set only if a real billing service were bound; none is. */
    public IBinder service;
    public ExecutorService executor;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BillingListener listener;

    public BillingClient(Context context) {
        this.context = context;
    }

    /** Test hook: marks productId as owned (Purchase.PURCHASED or Purchase.PENDING); 0 removes it. */
    public static void setTestPurchase(String productId, int state) {
        synchronized (ownedByTest) {
            if (state == 0) {
                ownedByTest.remove(productId);
            } else {
                ownedByTest.put(productId, state);
            }
        }
    }

    List<Purchase> purchases(String productType) {
        List<Purchase> result = new ArrayList<>();
        // Only "inapp" yields purchases here; the real client also reports owned subscriptions for
        // "subs".
        if ("inapp".equals(productType)) {
            synchronized (ownedByTest) {
                for (Map.Entry<String, Integer> entry : ownedByTest.entrySet()) {
                    result.add(new Purchase(entry.getKey(), entry.getValue()));
                }
            }
        }
        return result;
    }

    public boolean isReady() {
        return state == 2;
    }

    public Handler getHandler() {
        return handler;
    }

    public BillingResult getConnectionResult() {
        return isReady() ? BillingResponses.OK : BillingResponses.SERVICE_DISCONNECTED;
    }

    public void log(BillingEvents event) {
        q_2.d(TAG, String.valueOf(event));
    }

    public void logEvent(BillingEvents event) {
        q_2.e(TAG, String.valueOf(event));
    }

    /** Connects (there is no service to bind) and reports the setup result to the listener on the main thread. */
    public void startConnection(final BillingListener listener) {
        if (state == 3) {
            q_2.e(TAG, "Client is closed; a new one is needed.");
            handler.post(() -> listener.queryPurchases(BillingResponses.SERVICE_DISCONNECTED));
            return;
        }
        this.listener = listener;
        if (serviceConnection == null) {
            serviceConnection = new ServiceHolder(this, listener);
        } else {
            synchronized (serviceConnection.lock) {
                serviceConnection.callback = listener;
                serviceConnection.disconnected = false;
            }
        }
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor(runnable -> {
                Thread thread = new Thread(runnable, TAG);
                thread.setDaemon(true);
                return thread;
            });
        }
        // Setup here succeeds whenever the client is not closed; the real client's bind to the
        // Play Store can fail.
        state = 2;
        handler.post(() -> listener.queryPurchases(BillingResponses.OK));
    }

    /** Runs task on the client's executor; onTimeout runs on handler if it is not done in time. null if it cannot run. */
    public Future<?> executeAsync(Callable<?> task, long timeoutMillis, final Runnable onTimeout, Handler handler) {
        ExecutorService executor = this.executor;
        if (!isReady() || executor == null) {
            return null;
        }
        final Future<?> future;
        try {
            future = executor.submit(task);
        } catch (RejectedExecutionException e) {
            q_2.f(TAG, "Async task rejected.", e);
            return null;
        }
        handler.postDelayed(() -> {
            if (!future.isDone()) {
                future.cancel(true);
                q_2.e(TAG, "Async task timed out.");
                onTimeout.run();
            }
        }, timeoutMillis);
        return future;
    }

    public void queryPurchasesAsync(final QueryParams params, final PurchasesCallback callback) {
        Future<?> future = executeAsync(() -> {
            final List<Purchase> purchases = purchases(params.productType);
            handler.post(() -> callback.onQueryPurchasesResponse(BillingResponses.OK, purchases));
            return null;
        }, 30000L, () -> callback.onQueryPurchasesResponse(BillingResponses.SERVICE_TIMEOUT, Collections.<Purchase>emptyList()), handler);
        if (future == null) {
            final BillingResult result = getConnectionResult();
            handler.post(() -> callback.onQueryPurchasesResponse(result, Collections.<Purchase>emptyList()));
        }
    }

    /** No store catalogue here: each requested product is described by its id and type only. */
    public void queryProducts(support.QueryParams params, final QueryListener listener) {
        final BillingResult result = getConnectionResult();
        final List<ProductDetails> details = new ArrayList<>();
        if (result.responseCode == 0) {
            // Any requested id gets details here, even one no store knows; the real client leaves
            // unknown products out.
            details.add(new ProductDetails(params.productId));
        }
        handler.post(() -> listener.onProductDetails(result, details));
    }

    /** The flow "opens" and ends unpaid: the listener hears USER_CANCELED with no purchases; nothing is stored. */
    public BillingResult launchBillingFlow(ProductDetails details) {
        if (!isReady() || listener == null) {
            return getConnectionResult();
        }
        q_2.d(TAG, "Purchase flow for " + details.productId + ": no Play Store, ends unpaid.");
        final BillingListener listener = this.listener;
        handler.post(() -> listener.onPurchasesUpdated(BillingResponses.USER_CANCELED, i_2.e));
        return BillingResponses.OK;
    }
}
