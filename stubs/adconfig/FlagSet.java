// Stand-in for the Mobile Ads SDK's flag set: registers each flag's default once.
package adconfig;

import android.content.Context;

import adsdk.FlagRegistry;

public final class FlagSet {
    public static final Flag backgroundInit = new Flag(Boolean.FALSE);

    private FlagSet() {}

    public static void init(Context context) {
        for (Flag flag : new Flag[] {backgroundInit, AdFlags.primaryInit, AdFlags.secondaryInit}) {
            FlagRegistry.instance.flags.putIfAbsent(flag, flag.defaultValue);
        }
    }
}
