package unnamed;

import com.google.android.gms.ads.AdListener;

/**
 * Stands in for the ad SDK's ad listener adapter: passes each ad callback to the app's AdListener
 * it wraps. The AdListener stand-in hears only loads and load failures.
 */
public final class AdListenerWrapper extends AdListenerBase {
    private final AdListener listener;

    public AdListenerWrapper(AdListener listener) {
        this.listener = listener;
    }

    public AdListener getAdListener() {
        return listener;
    }

    @Override
    public void onAdLoaded() {
        listener.onAdLoaded();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        listener.onAdFailedToLoad(errorCode);
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdImpression() {
    }
}
