// Stand-in for the Mobile Ads SDK's feature flag.
package adconfig;

import adsdk.FlagRegistry;

public final class Flag {
    public final Object defaultValue;

    public Flag(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    /** The registered value, or the default while none is registered. */
    public Object value() {
        Object value = FlagRegistry.instance.flags.get(this);
        return value != null ? value : defaultValue;
    }
}
