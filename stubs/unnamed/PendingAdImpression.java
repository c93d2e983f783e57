package unnamed;

import android.os.RemoteException;

/**
 * Stands in for the ad SDK's pooled ad-impression event: replays onAdImpression on the target's adListener.
 */
final class PendingAdImpression implements PendingEvent {
    PendingAdImpression(PooledInterstitialListener listener) {
    }

    @Override
    public void dispatchTo(EventTarget target) throws RemoteException {
        if (target.adListener != null) {
            target.adListener.onAdImpression();
        }
    }
}
