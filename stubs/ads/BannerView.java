// Stand-in for the Mobile Ads SDK's AdView: a grey box reading "Ad"; load reports to the listener on the main thread.
package ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;

public final class BannerView extends BaseBannerView {
    private String adUnitId;
    private AdListener listener;

    public BannerView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.DKGRAY);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * This stub ignores the request, fetches nothing and answers from the ad unit id alone. The
     * SDK's AdView requests an ad over the network.
     */
    public void load(BannerRequest request) {
        final AdListener listener = this.listener;
        if (listener == null) {
            return;
        }
        final boolean hasUnit = adUnitId != null && !adUnitId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (hasUnit) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(new AdError(1, "Ad unit id not set"));
            }
        });
    }
}
