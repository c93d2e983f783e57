package unnamed;

import com.google.android.gms.ads.formats.NativeAppInstallAd;

/**
 * Stands in for the ad SDK's NativeAppInstallAd implementation: the app-facing ad over the SDK's
 * app install ad.
 */
final class AppInstallAdWrapper extends NativeAppInstallAd {
    final AppInstallAdData ad;

    AppInstallAdWrapper(AppInstallAdData ad) {
        this.ad = ad;
    }
}
