package app.billing;

/**
 * The banner ad of one page: where it goes and how it is loaded.
 */
public final class BannerAd {
    /**
     * Every field is typed Object, so each read needs a cast.
     */
    public Object activity;
    public Object container;
    public Object adUnitId;
    public Object adView;
    public Object request;
    public Object listener;
}
