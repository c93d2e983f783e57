package com.google.android.gms.ads.formats;

/**
 * Stands in for Google Mobile Ads' UnifiedNativeAd: the loaded ad and the app's listeners for it.
 */
public abstract class UnifiedNativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public interface UnconfirmedClickListener {
        void onUnconfirmedClickReceived(String click);

        void onUnconfirmedClickCancelled();
    }
}
