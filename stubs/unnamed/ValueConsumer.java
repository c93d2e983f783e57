package unnamed;

/** Stands in for the ad SDK's one-argument consumer. */
public interface ValueConsumer<T> {
    void accept(T value);
}
