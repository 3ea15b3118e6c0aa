// Stand-in for the Mobile Ads SDK's settings manager: starting it reports completion to its listener.
package adsdk;

import android.os.RemoteException;

import adconfig.InitConfig;

public final class SettingsManager {
    private SettingsListener listener;

    public void setListener(SettingsListener listener) {
        this.listener = listener;
    }

    /** The stand-in has no settings to apply. */
    public void setConfig(InitConfig config) throws RemoteException {
    }

    void start(AdsSdk sdk) {
        (listener != null ? listener : new SettingsListener(sdk)).onInitialized();
    }
}
