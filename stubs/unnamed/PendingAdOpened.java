package unnamed;

import android.os.RemoteException;

/**
 * Stands in for the ad SDK's pooled ad-opened event: replays onAdOpened on the target's adListener.
 */
final class PendingAdOpened implements PendingEvent {
    PendingAdOpened(PooledInterstitialListener listener) {
    }

    @Override
    public void dispatchTo(EventTarget target) throws RemoteException {
        if (target.adListener != null) {
            target.adListener.onAdOpened();
        }
    }
}
