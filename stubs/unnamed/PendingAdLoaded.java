package unnamed;

import android.os.RemoteException;

/**
 * Stands in for the ad SDK's pooled ad-loaded event: replays onAdLoaded on the target's adListener.
 */
final class PendingAdLoaded implements PendingEvent {
    PendingAdLoaded(PooledInterstitialListener listener) {
    }

    @Override
    public void dispatchTo(EventTarget target) throws RemoteException {
        if (target.adListener != null) {
            target.adListener.onAdLoaded();
        }
    }
}
