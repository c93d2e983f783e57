package unnamed;

/**
 * Stands in for the ad SDK's ad web view handle, which AdWebViewFactory hands out.
 */
public interface AdWebView {
}
