// Stand-in for the Mobile Ads SDK's base ad view: a plain placeholder view.
package ads;

import android.content.Context;
import android.widget.TextView;

public abstract class BaseBannerView extends TextView {
    public BaseBannerView(Context context) {
        super(context);
    }

    public void setAdSize(BannerSize size) {
        float density = getResources().getDisplayMetrics().density;
        setMinWidth((int) (size.widthDp * density));
        setMinHeight((int) (size.heightDp * density));
    }
}
