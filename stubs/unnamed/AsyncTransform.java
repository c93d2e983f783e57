package unnamed;

import javax.annotation.Nullable;

/** Stands in for the ad SDK's asynchronous function: maps an input to a future of its output. */
public interface AsyncTransform<I, O> {
    ResultFuture<O> apply(@Nullable I input) throws Exception;
}
