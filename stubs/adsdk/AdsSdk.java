// Stand-in for the Mobile Ads SDK's singleton: initialization completes and the waiting listeners are told on the main thread.
package adsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import base.InitListener;

public final class AdsSdk {
    private static final AdsSdk INSTANCE = new AdsSdk();

    public final Object lock = new Object();
    public final Object settingsLock = new Object();
    public boolean initializing;
    public boolean initialized;
    public final List<InitListener> listeners = new ArrayList<>();
    public SettingsManager manager;

    public static AdsSdk getInstance() {
        return INSTANCE;
    }

    public void connect(Context context) {
        if (manager == null) {
            manager = new SettingsManager();
        }
    }

    public void initialize(Context context) {
        connect(context);
        // Completes synchronously here; the real SDK finishes initializing later, off the calling
        // thread.
        manager.start(this);
    }

    /** Once initialized, tells each waiting listener (on the main thread) and forgets it. */
    public void reportStatus() {
        final List<InitListener> waiting;
        synchronized (lock) {
            if (!initialized || listeners.isEmpty()) {
                return;
            }
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            for (InitListener listener : waiting) {
                listener.onInitializationComplete();
            }
        });
    }
}
