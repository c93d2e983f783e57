/*
 * Adapts a callback: each ContentAdData arriving through ContentAdListenerStub is wrapped in a
 * ContentAdWrapper and passed to the Google Mobile Ads OnContentAdLoadedListener given at
 * construction.
 */
package unnamed;

import android.support.annotation.Keep;

import com.google.android.gms.ads.formats.NativeContentAd;

@Keep
public final class ContentAdForwarder extends ContentAdListenerStub {
    private final NativeContentAd.OnContentAdLoadedListener listener;

    public ContentAdForwarder(NativeContentAd.OnContentAdLoadedListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onContentAdLoaded(ContentAdData adData) {
        // A new wrapper is created for every callback.
        this.listener.onContentAdLoaded(new ContentAdWrapper(adData));
    }
}
