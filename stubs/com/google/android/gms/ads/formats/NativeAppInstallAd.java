package com.google.android.gms.ads.formats;

/**
 * Stands in for Google Mobile Ads' NativeAppInstallAd: the loaded app install ad and its load
 * listener.
 */
public abstract class NativeAppInstallAd {
    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
