package unnamed;

/**
 * Stands in for the ad SDK's web view helper listener, which the web view is built with.
 */
public final class ListenerHelper {
}
