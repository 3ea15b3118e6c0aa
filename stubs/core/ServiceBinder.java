// Stand-in for the Play Billing client's purchases-updated receiver (nothing is registered here).
package core;

import android.content.Context;

public final class ServiceBinder {
    public void release(Context context) {
    }
}
