package unnamed;

import android.webkit.WebViewClient;

/**
 * Stands in for the ad SDK's ad web view client: set as its web view's client, and the handle
 * that AdWebViewFactory hands out.
 */
final class AdWebViewClient extends WebViewClient implements AdWebView {
    final AdWebViewImpl webView;

    AdWebViewClient(AdWebViewImpl webView) {
        this.webView = webView;
        webView.setWebViewClient(this);
    }
}
