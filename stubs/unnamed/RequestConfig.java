package unnamed;

/**
 * Stands in for the ad SDK's request settings, which loaders and web views are built with.
 */
public final class RequestConfig {
}
