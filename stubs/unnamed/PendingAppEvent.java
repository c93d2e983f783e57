package unnamed;

import android.os.RemoteException;

/**
 * Stands in for the ad SDK's pooled app event: replays onAppEvent on the target's appEventListener.
 */
final class PendingAppEvent implements PendingEvent {
    private final String name;
    private final String data;

    PendingAppEvent(PooledAppEventListener listener, String name, String data) {
        this.name = name;
        this.data = data;
    }

    @Override
    public void dispatchTo(EventTarget target) throws RemoteException {
        if (target.appEventListener != null) {
            target.appEventListener.onAppEvent(name, data);
        }
    }
}
