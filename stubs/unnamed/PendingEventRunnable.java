package unnamed;

import android.os.RemoteException;

/**
 * Stands in for the ad SDK's pooled event delivery: replays one event onto the target when the
 * UI handler runs it; a failed delivery is logged.
 */
final class PendingEventRunnable implements Runnable {
    private final PendingEvent event;
    private final EventTarget target;

    PendingEventRunnable(PendingEventQueue queue, PendingEvent event, EventTarget target) {
        this.event = event;
        this.target = target;
    }

    @Override
    public void run() {
        try {
            event.dispatchTo(target);
        } catch (RemoteException e) {
            Logger.logException("Could not deliver pooled event.", e);
        }
    }
}
