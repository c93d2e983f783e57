/*
 * Records each ad click as a pending event in the shared queue instead of handling it at once.
 */
package unnamed;

import android.os.RemoteException;

final class PooledClickListener extends AdClickListenerBase {
    private final PendingEventQueue queue;

    PooledClickListener(PendingEventQueue queue) {
        super();
        this.queue = queue;
    }

    @Override
    public final void onAdClicked() throws RemoteException {
        queue.pendingEvents.add(new PendingAdClick(this));
    }
}
