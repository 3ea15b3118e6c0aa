// Stand-in for the Mobile Ads SDK's initialization-complete listener.
package base;

public interface InitListener {
    void onInitializationComplete();
}
