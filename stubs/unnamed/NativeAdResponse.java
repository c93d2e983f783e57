package unnamed;

/**
 * Stands in for the ad SDK's unified native ad (its IUnifiedNativeAd), as the SDK hands it over
 * on load.
 */
public interface NativeAdResponse {
}
