// Stand-in for the Mobile Ads SDK's AdListener.
package ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(AdError error) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
