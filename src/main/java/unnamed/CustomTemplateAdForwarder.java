/*
 * Adapts a callback: each CustomTemplateAdData arriving through CustomTemplateListenerStub is
 * converted by CustomTemplateAdWrapper.from and passed to the OnCustomTemplateAdLoadedListener
 * given at construction.
 */
package unnamed;

import android.support.annotation.Keep;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;

@Keep
public final class CustomTemplateAdForwarder extends CustomTemplateListenerStub {
    private final NativeCustomTemplateAd.OnCustomTemplateAdLoadedListener listener;

    public CustomTemplateAdForwarder(NativeCustomTemplateAd.OnCustomTemplateAdLoadedListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onCustomTemplateAdLoaded(CustomTemplateAdData adData) {
        // The conversion happens anew on each callback.
        this.listener.onCustomTemplateAdLoaded(CustomTemplateAdWrapper.from(adData));
    }
}
