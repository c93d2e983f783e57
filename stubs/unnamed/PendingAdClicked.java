package unnamed;

import android.os.RemoteException;

/**
 * Stands in for the ad SDK's pooled ad-clicked event: replays onAdClicked on the target's adListener.
 */
final class PendingAdClicked implements PendingEvent {
    PendingAdClicked(PooledInterstitialListener listener) {
    }

    @Override
    public void dispatchTo(EventTarget target) throws RemoteException {
        if (target.adListener != null) {
            target.adListener.onAdClicked();
        }
    }
}
