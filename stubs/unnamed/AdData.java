package unnamed;

/**
 * Stand-in for the Fyber SDK's loaded banner, kept in an adapter's cache.
 */
public final class AdData {
}
