/*
 * Receives a loaded ad manager with a wrapped context and builds a PublisherAdView in that
 * context. It copies the manager's ad and app-event listeners onto the view, then posts a
 * PublisherAdViewBinder to the UI thread to bind the view and notify the stored listener. A call
 * with a null manager or null context wrapper does nothing.
 */
package unnamed;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.formats.OnPublisherAdViewLoadedListener;

public final class PublisherAdViewLoader extends PublisherAdViewListenerBase {

    final OnPublisherAdViewLoadedListener listener;

    public PublisherAdViewLoader(OnPublisherAdViewLoadedListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onPublisherAdViewLoaded(AdManager adManager, ObjectWrapper contextWrapper) {
        if (adManager != null && contextWrapper != null) {
            Context context = (Context) ObjectWrapperHelper.unwrap(contextWrapper);
            PublisherAdView adView = new PublisherAdView(context);
            try {
                // Only a listener of the wrapper type is unwrapped and copied; any other listener
                // leaves the view's listener unset. A RemoteException from either lookup is logged
                // without stopping the rest.
                if (adManager.getAdListener() instanceof AdListenerWrapper) {
                    AdListenerWrapper wrapper = (AdListenerWrapper) adManager.getAdListener();
                    adView.setAdListener(wrapper != null ? wrapper.getAdListener() : null);
                }
            } catch (RemoteException remote) {
                Logger.logException("", remote);
            }
            try {
                if (adManager.getAppEventListener() instanceof AppEventListenerWrapper) {
                    AppEventListenerWrapper wrapper = (AppEventListenerWrapper) adManager.getAppEventListener();

                    adView.setAppEventListener(wrapper != null ? wrapper.getAppEventListener() : null);
                }
            } catch (RemoteException remote) {
                Logger.logException("", remote);
            }
            UiThread.handler.post(new PublisherAdViewBinder(this, adView, adManager));
        }
    }
}
