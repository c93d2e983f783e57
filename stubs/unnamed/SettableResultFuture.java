package unnamed;

/**
 * Stands in for the ad SDK's settable future: a ResultFuture its producer completes with set or
 * setException.
 */
public class SettableResultFuture<T> extends ResultFuture<T> {
    public boolean set(T value) {
        return setResult(value);
    }
}
