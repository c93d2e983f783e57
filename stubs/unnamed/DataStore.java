package unnamed;

/**
 * Stand-in for the Fyber SDK's store that request templates keep their values of type U in.
 */
public interface DataStore<U> {
}
