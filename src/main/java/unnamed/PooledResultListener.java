/*
 * Records each pooled result as a PendingResultForward in the shared queue, so the result reaches
 * the target's resultListener when the queue is dispatched.
 */
package unnamed;

import android.os.RemoteException;

final class PooledResultListener extends ResultListenerBase {
    private final PendingEventQueue queue;

    PooledResultListener(PendingEventQueue queue) {
        super();
        this.queue = queue;
    }

    @Override
    public final void onResult(PooledResult result) throws RemoteException {
        queue.pendingEvents.add(new PendingResultForward(this, result));
    }
}
