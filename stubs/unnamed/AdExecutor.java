package unnamed;

import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Stands in for the ad SDK's UI-thread executor: runs a task on the main thread and gives back
 * its result, waiting for it when called from another thread.
 */
final class AdExecutor {
    private AdExecutor() {
    }

    static <T> T execute(Callable<T> task) throws Exception {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return task.call();
        }
        FutureTask<T> future = new FutureTask<>(task);
        UiThread.handler.post(future);
        return future.get();
    }
}
