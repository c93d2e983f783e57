package unnamed;

import android.os.ParcelFileDescriptor;

import java.util.concurrent.Future;

final class CacheCancelRunnable implements Runnable {
    private final ResultFuture<ParcelFileDescriptor> callback;
    private final Future<?> future;

    CacheCancelRunnable(ResultFuture<ParcelFileDescriptor> callback, Future<?> future) {
        this.callback = callback;
        this.future = future;
    }
    /**
     * Runs once the result future completes. Only a cancellation is passed on, interrupting the
     * background task.
     */
    public final void run() {
        ResultFuture<ParcelFileDescriptor> callback = this.callback;
        Future<?> future = this.future;
        if (callback.isCancelled()) {
            future.cancel(true);
        }
    }
}
