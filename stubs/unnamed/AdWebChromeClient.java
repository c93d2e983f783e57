package unnamed;

import android.webkit.WebChromeClient;

/**
 * Stands in for the ad SDK's chrome client of the ad web view, built around its AdWebViewClient.
 */
final class AdWebChromeClient extends WebChromeClient {
    AdWebChromeClient(AdWebViewClient client) {
    }
}
