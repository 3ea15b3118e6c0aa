// Stand-in for the Mobile Ads SDK's settings listener: marks the SDK initialized and reports to the waiting listeners.
package adsdk;

public final class SettingsListener {
    private final AdsSdk sdk;

    public SettingsListener(AdsSdk sdk) {
        this.sdk = sdk;
    }

    public void onInitialized() {
        synchronized (sdk.lock) {
            sdk.initializing = false;
            sdk.initialized = true;
        }
        sdk.reportStatus();
    }
}
