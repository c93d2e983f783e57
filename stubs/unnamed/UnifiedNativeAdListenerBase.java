package unnamed;

/**
 * Stands in for the ad SDK's unified native ad load listener stub, which the SDK calls with each
 * loaded ad.
 */
public abstract class UnifiedNativeAdListenerBase {
    public abstract void onUnifiedNativeAdLoaded(NativeAdResponse response);
}
