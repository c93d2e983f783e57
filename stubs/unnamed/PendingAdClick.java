package unnamed;

import android.os.RemoteException;

/**
 * Stands in for the ad SDK's pooled click event: replays onAdClicked on the target's clickListener.
 */
final class PendingAdClick implements PendingEvent {
    PendingAdClick(PooledClickListener listener) {
    }

    @Override
    public void dispatchTo(EventTarget target) throws RemoteException {
        if (target.clickListener != null) {
            target.clickListener.onAdClicked();
        }
    }
}
