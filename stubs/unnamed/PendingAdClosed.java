package unnamed;

import android.os.RemoteException;

/**
 * Stands in for the ad SDK's pooled ad-closed event: replays onAdClosed on the target's adListener.
 */
final class PendingAdClosed implements PendingEvent {
    PendingAdClosed(PooledInterstitialListener listener) {
    }

    @Override
    public void dispatchTo(EventTarget target) throws RemoteException {
        if (target.adListener != null) {
            target.adListener.onAdClosed();
        }
    }
}
