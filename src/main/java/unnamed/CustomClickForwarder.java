/*
 * Adapts a click callback: the CustomTemplateAdData arriving through CustomClickListenerStub is
 * converted by CustomTemplateAdWrapper.from and passed, with the asset name, to the
 * OnCustomClickListener given at construction.
 */
package unnamed;

import android.support.annotation.Keep;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;

@Keep
public final class CustomClickForwarder extends CustomClickListenerStub {
    private final NativeCustomTemplateAd.OnCustomClickListener listener;

    public CustomClickForwarder(NativeCustomTemplateAd.OnCustomClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onCustomClick(CustomTemplateAdData adData, String assetName) {
        // The asset name is forwarded unchanged.
        this.listener.onCustomClick(CustomTemplateAdWrapper.from(adData), assetName);
    }
}
