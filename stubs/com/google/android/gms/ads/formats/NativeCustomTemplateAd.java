package com.google.android.gms.ads.formats;

/**
 * Stands in for Google Mobile Ads' NativeCustomTemplateAd: the loaded custom template ad, its load
 * listener and its asset click listener.
 */
public abstract class NativeCustomTemplateAd {
    public interface OnCustomTemplateAdLoadedListener {
        void onCustomTemplateAdLoaded(NativeCustomTemplateAd ad);
    }

    public interface OnCustomClickListener {
        void onCustomClick(NativeCustomTemplateAd ad, String assetName);
    }
}
