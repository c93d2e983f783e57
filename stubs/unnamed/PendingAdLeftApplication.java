package unnamed;

import android.os.RemoteException;

/**
 * Stands in for the ad SDK's pooled ad-left-application event: replays onAdLeftApplication on the target's adListener.
 */
final class PendingAdLeftApplication implements PendingEvent {
    PendingAdLeftApplication(PooledInterstitialListener listener) {
    }

    @Override
    public void dispatchTo(EventTarget target) throws RemoteException {
        if (target.adListener != null) {
            target.adListener.onAdLeftApplication();
        }
    }
}
