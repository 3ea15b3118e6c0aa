/*
 * Listens for ad events on a banner configuration and acts only on load failure, logging the error
 * and the configured ad unit id; the closed, loaded and opened callbacks do nothing.
 */
package app.billing;

import ads.AdError;
import ads.AdListener;

public final class AdLoadListener extends AdListener {

    public final BannerAd config;

    public AdLoadListener(BannerAd config) {
        this.config = config;
    }

    @Override
    public final void onAdClosed() {
    }

    @Override
    public final void onAdFailedToLoad(final AdError error) {
        Utility.log(error.toString());
        // Logs the unit id separately so a failure can be matched to the banner that requested it.
        Utility.log("m_adUnitId: " + (String) config.adUnitId);
    }

    @Override
    public final void onAdLoaded() {
    }

    @Override
    public final void onAdOpened() {
    }
}
