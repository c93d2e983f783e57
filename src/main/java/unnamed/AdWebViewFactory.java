/*
 * Exposes one static entry point that builds an ad web view by running an AdWebViewCallable
 * through AdExecutor.execute and casting its result to AdWebView. Any Throwable from creation,
 * execution or the cast is reported to the shared error service and rethrown as AdWebViewException
 * with the original as its cause.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.Keep;

import com.google.android.gms.ads.internal.OverlayHandler;
import com.google.android.gms.ads.internal.SharedServices;
import com.google.android.gms.ads.internal.AdManagerHolder;
import com.google.android.gms.internal.ads.VersionInfoParcel;

import javax.annotation.ParametersAreNonnullByDefault;

@Keep
@ParametersAreNonnullByDefault
public final class AdWebViewFactory {

    public static AdWebView newAdWebView(Context context,
                                         WebViewConfig config,
                                         String baseUrl,
                                         boolean isPersistent,
                                         boolean isInterstitial,
                                         RequestConfig requestConfig,
                                         VersionInfoParcel versionInfo,
                                         AdListener adListener,
                                         OverlayHandler overlayHandler,
                                         AdManagerHolder adManagerHolder,
                                         ListenerHelper listenerHelper) throws AdWebViewException {
        try {
            return (AdWebView) AdExecutor.execute(new AdWebViewCallable(context,
                    config,
                    baseUrl,
                    isPersistent,
                    isInterstitial,
                    requestConfig,
                    versionInfo,
                    adListener,
                    overlayHandler,
                    adManagerHolder,
                    listenerHelper));
        } catch (Throwable throwable) {
            // The error is reported before it is wrapped, under a fixed tag naming this method, so
            // it is recorded even if the caller swallows the exception.
            SharedServices.errors().reportError(throwable, "AdWebViewFactory.newAdWebView2");
            throw new AdWebViewException("Webview initialization failed.", throwable);
        }
    }
}
