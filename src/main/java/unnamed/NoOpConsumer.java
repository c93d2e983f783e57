package unnamed;

/**
 * Consumer that does nothing with the value it is given.
 */
public final class NoOpConsumer<T> implements ValueConsumer<T> {
    @Override public final void accept(T t) {}
}
