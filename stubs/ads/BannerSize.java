// Stand-in for the Mobile Ads SDK's AdSize.
package ads;

public final class BannerSize {
    public static final BannerSize STANDARD = new BannerSize(320, 50);

    public final int widthDp;
    public final int heightDp;

    public BannerSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}
