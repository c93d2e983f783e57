/*
 * Builds an ad web view from the stored arguments and wires a client and a multi-role listener
 * onto it. call() passes every field unchanged to AdWebViewImpl.createWebView, wraps the view in
 * an AdWebViewClient, and gives that client to both a chrome client and the listener, so all three
 * share one view; the client, not the view, is returned.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.AdManagerHolder;
import com.google.android.gms.ads.internal.OverlayHandler;
import com.google.android.gms.internal.ads.VersionInfoParcel;

import java.util.concurrent.Callable;

/**
 * Creates the ad web view and attaches its client and listeners.
 */
final class AdWebViewCallable implements Callable {
    private final Context context;
    private final WebViewConfig config;
    private final String baseUrl;
    private final boolean isPersistent;
    private final boolean isInterstitial;
    private final RequestConfig requestConfig;
    private final VersionInfoParcel versionInfo;
    private final AdListener adListener;
    private final OverlayHandler overlayHandler;
    private final AdManagerHolder adManagerHolder;
    private final ListenerHelper listenerHelper;

    AdWebViewCallable(Context context,
                      WebViewConfig config,
                      String baseUrl,
                      boolean isPersistent,
                      boolean isInterstitial,
                      RequestConfig requestConfig,
                      VersionInfoParcel versionInfo,
                      AdListener adListener,
                      OverlayHandler overlayHandler,
                      AdManagerHolder adManagerHolder,
                      ListenerHelper listenerHelper) {
        this.context = context;
        this.config = config;
        this.baseUrl = baseUrl;
        this.isPersistent = isPersistent;
        this.isInterstitial = isInterstitial;
        this.requestConfig = requestConfig;
        this.versionInfo = versionInfo;
        this.adListener = adListener;
        this.overlayHandler = overlayHandler;
        this.adManagerHolder = adManagerHolder;
        this.listenerHelper = listenerHelper;
    }

    @Override
    public final Object call() {
        // Creation happens inside call(), on whichever thread runs this Callable, not on the
        // thread that constructed it.
        AdWebViewImpl webView = AdWebViewImpl.createWebView(context,
                config,
                baseUrl,
                isPersistent,
                isInterstitial,
                requestConfig,
                versionInfo,
                adListener,
                overlayHandler,
                adManagerHolder,
                listenerHelper);
        AdWebViewClient client = new AdWebViewClient(webView);
        AdWebViewListener listener = new AdWebViewListener(client, isInterstitial);
        webView.setWebChromeClient(new AdWebChromeClient(client));
        // AdWebViewListener serves several listener roles; each cast picks a different addListener
        // overload, so the one object is registered once per role.
        webView.addListener((ViewEventListener) listener);
        webView.addListener((NavigationListener) listener);
        webView.addListener((ScrollListener) listener);
        webView.addListener((TouchListener) listener);
        webView.addListener(listener);
        // The factory casts this result to AdWebView, so the client's type must be assignable to
        // it or that cast throws.
        return client;
    }
}
