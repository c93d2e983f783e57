package unnamed;

import android.os.RemoteException;

/**
 * Stands in for the ad SDK's pooled ad-failed-to-load event: replays onAdFailedToLoad on the target's adListener.
 */
final class PendingAdFailedToLoad implements PendingEvent {
    private final int errorCode;

    PendingAdFailedToLoad(PooledInterstitialListener listener, int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public void dispatchTo(EventTarget target) throws RemoteException {
        if (target.adListener != null) {
            target.adListener.onAdFailedToLoad(errorCode);
        }
    }
}
