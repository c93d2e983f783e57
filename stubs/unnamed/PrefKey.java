package unnamed;

/**
 * Stands in for the ad SDKs' typed flag key: the value a flag has when no server sets it.
 */
public final class PrefKey<T> {
    final T defaultValue;

    PrefKey(T defaultValue) {
        this.defaultValue = defaultValue;
    }
}
