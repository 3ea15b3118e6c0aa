// Stand-in for the Mobile Ads SDK's off-thread initialization task.
package adsdk;

import android.content.Context;

public final class InitRunnable implements Runnable {
    private final AdsSdk sdk;
    private final Context context;

    /** kind: which executor runs it (0 background, 1 secondary); the work is the same. */
    public InitRunnable(AdsSdk sdk, Context context, int kind) {
        this.sdk = sdk;
        this.context = context;
    }

    @Override
    public void run() {
        sdk.initialize(context);
    }
}
