package unnamed;

/**
 * Stands in for the ad SDK's web view size and layout settings, which the web view is built with.
 */
public final class WebViewConfig {
}
