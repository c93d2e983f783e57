package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.zzbo;
import com.google.android.gms.ads.internal.SharedServices;
import com.google.android.gms.ads.internal.zzw;
import com.google.android.gms.internal.ads.VersionInfoParcel;

import javax.annotation.ParametersAreNonnullByDefault;

@KeepAnnotation
@ParametersAreNonnullByDefault
public final class AdWebViewFactory {

    /**
     * Creation runs through AdExecutor, and its result is cast to AdWebView. On any failure,
     * callers only ever see AdWebViewException.
     */
    public static AdWebView newAdWebView(Context context,
                                         WebViewConfig config,
                                         String alternateUrl,
                                         boolean persistentCache,
                                         boolean hasLoader,
                                         RequestConfig requestConfig,
                                         VersionInfoParcel versionInfo,
                                         AdListener adListener,
                                         zzbo overlayHandler,
                                         zzw webViewConfig,
                                         ListenerHelper listenerHelper) throws AdWebViewException {
        try {
            return (AdWebView) AdExecutor.execute(new AdWebViewCallable(context,
                    config,
                    alternateUrl,
                    persistentCache,
                    hasLoader,
                    requestConfig,
                    versionInfo,
                    adListener,
                    overlayHandler,
                    webViewConfig,
                    listenerHelper));
        } catch (Throwable throwable) {
            // Catching Throwable means Errors are also reported under this tag before being
            // wrapped. The original throwable is kept as the cause.
            SharedServices.errors().reportError(throwable, "AdWebViewFactory.newAdWebView2");
            throw new AdWebViewException("Webview initialization failed.", throwable);
        }
    }
}
