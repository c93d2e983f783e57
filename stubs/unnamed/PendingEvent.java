package unnamed;

import android.os.RemoteException;

/**
 * Stands in for the ad SDK's pooled event: one recorded callback that PendingEventQueue replays
 * onto a target's listener.
 */
interface PendingEvent {
    void dispatchTo(EventTarget target) throws RemoteException;
}
