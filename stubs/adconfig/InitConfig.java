// Stand-in for the Mobile Ads SDK's initialization configuration (the stand-in has no settings).
package adconfig;

public final class InitConfig {
}
