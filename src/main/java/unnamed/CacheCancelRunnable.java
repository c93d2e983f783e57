/*
 * Runs as a completion listener on the cache future and, only when that future ended by
 * cancellation, cancels the background task with interruption allowed.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

import java.util.concurrent.Future;

final class CacheCancelRunnable implements Runnable {
    private final ResultFuture<ParcelFileDescriptor> future;
    private final Future<?> task;

    CacheCancelRunnable(ResultFuture<ParcelFileDescriptor> future, Future<?> task) {
        this.future = future;
        this.task = task;
    }
    public final void run() {
        if (future.isCancelled()) {
            task.cancel(true);
        }
    }
}
