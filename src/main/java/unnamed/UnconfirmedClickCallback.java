/*
 * Passes the unconfirmed-click received and cancelled callbacks straight through to the app's
 * UnifiedNativeAd listener on the calling thread, with the click string unchanged.
 */
package unnamed;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public final class UnconfirmedClickCallback extends UnconfirmedClickListenerBase {

    private final UnifiedNativeAd.UnconfirmedClickListener listener;

    public UnconfirmedClickCallback(UnifiedNativeAd.UnconfirmedClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onUnconfirmedClickCancelled() {
        listener.onUnconfirmedClickCancelled();
    }

    @Override
    public final void onUnconfirmedClickReceived(String click) {
        listener.onUnconfirmedClickReceived(click);
    }
}
