/*
 * Records each app event's name and data as a pending event in the shared queue, to be delivered
 * when the queue is dispatched.
 */
package unnamed;

import android.os.RemoteException;

final class PooledAppEventListener extends AppEventListenerBase {
    private final PendingEventQueue queue;

    PooledAppEventListener(PendingEventQueue queue) {
        super();
        this.queue = queue;
    }

    @Override
    public final void onAppEvent(String name, String data) throws RemoteException {
        queue.pendingEvents.add(new PendingAppEvent(this, name, data));
    }
}
