package unnamed;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

/**
 * Stands in for the ad SDK's listenable future: completed once with a result or an exception,
 * runs its listeners on their executors when done (also when cancelled).
 */
public class ResultFuture<T> extends CompletableFuture<T> {

    public boolean setResult(T result) {
        return complete(result);
    }

    public boolean setException(Throwable throwable) {
        return completeExceptionally(throwable);
    }

    public void addListener(Runnable listener, Executor executor) {
        whenCompleteAsync((result, throwable) -> listener.run(), executor);
    }
}
