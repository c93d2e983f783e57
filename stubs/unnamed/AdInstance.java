package unnamed;

/**
 * Stand-in for the Fyber SDK's loaded interstitial, kept in an adapter's cache until shown.
 */
public final class AdInstance {
}
