package unnamed;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Stands in for the ad SDK's UnifiedNativeAd implementation: the app-facing ad over the SDK's
 * unified native ad.
 */
final class UnifiedNativeAdImpl extends UnifiedNativeAd {
    final NativeAdResponse response;

    UnifiedNativeAdImpl(NativeAdResponse response) {
        this.response = response;
    }
}
