package com.google.android.gms.ads.formats;

/**
 * Stands in for Google Mobile Ads' NativeContentAd: the loaded content ad and its load listener.
 */
public abstract class NativeContentAd {
    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
