package unnamed;

/**
 * Stands in for the ad SDK's ad web view listener, which the web view is built with.
 */
public interface AdListener {
}
