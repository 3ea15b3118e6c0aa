// Stand-in for the Mobile Ads SDK's initialization flags.
package adconfig;

public final class AdFlags {
    public static final Flag primaryInit = new Flag(Boolean.FALSE);
    public static final Flag secondaryInit = new Flag(Boolean.FALSE);

    private AdFlags() {}
}
