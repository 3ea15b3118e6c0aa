// Stand-in for the Mobile Ads SDK's flag value registry.
package adsdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import adconfig.Flag;

public final class FlagRegistry {
    public static final FlagRegistry instance = new FlagRegistry();

    public final Map<Flag, Object> flags = new ConcurrentHashMap<>();
}
