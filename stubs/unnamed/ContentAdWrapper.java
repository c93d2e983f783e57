package unnamed;

import com.google.android.gms.ads.formats.NativeContentAd;

/**
 * Stands in for the ad SDK's NativeContentAd implementation: the app-facing ad over the SDK's
 * content ad.
 */
final class ContentAdWrapper extends NativeContentAd {
    final ContentAdData ad;

    ContentAdWrapper(ContentAdData ad) {
        this.ad = ad;
    }
}
