/*
 * A buffered result event that, when replayed, passes the stored result to the target's
 * resultListener, or is dropped if the target has none.
 */
package unnamed;

import android.os.RemoteException;

final class PendingResultForward implements PendingEvent {
    private final PooledResult value;

    PendingResultForward(PooledResultListener listener, PooledResult value) {
        this.value = value;
    }

    @Override
    public final void dispatchTo(EventTarget target) throws RemoteException {
        if (target.resultListener != null) {
            target.resultListener.onResult(value);
        }
    }
}
