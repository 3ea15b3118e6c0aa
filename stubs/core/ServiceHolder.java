// Stand-in for the Play Billing client's service connection: a lost service drops the client to disconnected and asks the listener to reconnect.
package core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.billing.BillingListener;
import billingclient.BillingClient;

public final class ServiceHolder implements ServiceConnection {
    public final Object lock = new Object();
    public BillingListener callback;
    public boolean disconnected;
    private final BillingClient client;

    public ServiceHolder(BillingClient client, BillingListener callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        client.service = binder;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        BillingListener listener;
        synchronized (lock) {
            if (disconnected || callback == null) {
                return;
            }
            listener = callback;
        }
        client.service = null;
        client.state = 0;
        listener.reconnect();
    }
}
