package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the ad SDK's executors: a pool of background threads, and a listener executor
 * that runs a listener on the thread that completes its future.
 */
public final class AdExecutors {
    public static final ExecutorService background = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "AdWorker");
        thread.setDaemon(true);
        return thread;
    });

    public static final Executor listenerExecutor = Runnable::run;

    private AdExecutors() {
    }
}
