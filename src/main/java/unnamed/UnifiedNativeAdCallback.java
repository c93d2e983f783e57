/*
 * Wraps each loaded NativeAdResponse in a new UnifiedNativeAdImpl and hands it straight to the
 * app's listener on the calling thread, so each load yields a distinct ad object.
 */
package unnamed;

import android.support.annotation.Keep;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

@Keep
public final class UnifiedNativeAdCallback extends UnifiedNativeAdListenerBase {

    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;

    public UnifiedNativeAdCallback(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onUnifiedNativeAdLoaded(NativeAdResponse response) {
        listener.onUnifiedNativeAdLoaded(new UnifiedNativeAdImpl(response));
    }
}
