package unnamed;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.formats.OnPublisherAdViewLoadedListener;

/**
 * Builds a PublisherAdView from a loaded response and hands it to the app listener. The listener
 * field is package-visible so PublisherAdViewBinder can call it.
 */
public final class PublisherAdViewLoader extends PublisherAdViewListenerBase {

    final OnPublisherAdViewLoadedListener listener;

    public PublisherAdViewLoader(OnPublisherAdViewLoadedListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onPublisherAdViewLoaded(AdManager adResponse, ObjectWrapper str) {
        // With either argument null nothing is built and the app listener is never called.
        if (adResponse != null && str != null) {
            Context context = (Context) ObjectWrapperHelper.unwrap(str);
            PublisherAdView adView = new PublisherAdView(context);
            try {
                // A RemoteException while copying one listener is only logged; the other copy and
                // the bind still go ahead.
                if (adResponse.getAdListener() instanceof AdListenerWrapper) {
                    AdListenerWrapper proxy = (AdListenerWrapper) adResponse.getAdListener();
                    adView.setAdListener(proxy != null ? proxy.getAdListener() : null);
                }
            } catch (RemoteException remote) {
                Logger.logException("", remote);
            }
            try {
                if (adResponse.getAppEventListener() instanceof AppEventListenerWrapper) {
                    AppEventListenerWrapper proxy = (AppEventListenerWrapper) adResponse.getAppEventListener();

                    adView.setAppEventListener(proxy != null ? proxy.getAppEventListener() : null);
                }
            } catch (RemoteException remote) {
                Logger.logException("", remote);
            }
            // Binding and the app callback run later on the UI-thread handler, not on the caller's
            // thread.
            UiThread.handler.post(new PublisherAdViewBinder(this, adView, adResponse));
        }
    }
}
