/*
 * createWebView uses only the context and ignores every other argument; each addListener overload
 * just appends to its list, and nothing here ever calls a listener.
 */
package unnamed;

import android.content.Context;
import android.webkit.WebView;

import com.google.android.gms.ads.internal.AdManagerHolder;
import com.google.android.gms.ads.internal.OverlayHandler;
import com.google.android.gms.internal.ads.VersionInfoParcel;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the ad SDK's ad web view, a renderer: a plain WebView that keeps the listeners
 * registered with it, one list per listener type.
 */
final class AdWebViewImpl extends WebView {
    final List<ViewEventListener> viewEventListeners = new ArrayList<>();
    final List<NavigationListener> navigationListeners = new ArrayList<>();
    final List<ScrollListener> scrollListeners = new ArrayList<>();
    final List<TouchListener> touchListeners = new ArrayList<>();
    final List<AdWebViewListener> webViewListeners = new ArrayList<>();

    private AdWebViewImpl(Context context) {
        super(context);
    }

    static AdWebViewImpl createWebView(Context context, WebViewConfig config, String baseUrl, boolean isPersistent,
            boolean isInterstitial, RequestConfig requestConfig, VersionInfoParcel versionInfo, AdListener adListener,
            OverlayHandler overlayHandler, AdManagerHolder adManagerHolder, ListenerHelper listenerHelper) {
        return new AdWebViewImpl(context);
    }

    void addListener(ViewEventListener listener) {
        viewEventListeners.add(listener);
    }

    void addListener(NavigationListener listener) {
        navigationListeners.add(listener);
    }

    void addListener(ScrollListener listener) {
        scrollListeners.add(listener);
    }

    void addListener(TouchListener listener) {
        touchListeners.add(listener);
    }

    void addListener(AdWebViewListener listener) {
        webViewListeners.add(listener);
    }
}
