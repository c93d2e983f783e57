/*
 * Adapts a callback: each AppInstallAdData arriving through AppInstallAdListenerStub is wrapped in
 * an AppInstallAdWrapper and passed to the Google Mobile Ads OnAppInstallAdLoadedListener given at
 * construction.
 */
package unnamed;

import android.support.annotation.Keep;

import com.google.android.gms.ads.formats.NativeAppInstallAd;

@Keep
public final class AppInstallAdForwarder extends AppInstallAdListenerStub {
    private final NativeAppInstallAd.OnAppInstallAdLoadedListener listener;

    public AppInstallAdForwarder(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onAppInstallAdLoaded(AppInstallAdData adData) {
        // A new wrapper is created for every callback.
        this.listener.onAppInstallAdLoaded(new AppInstallAdWrapper(adData));
    }
}
