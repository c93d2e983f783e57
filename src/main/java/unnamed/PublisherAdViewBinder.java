package unnamed;

import com.google.android.gms.ads.doubleclick.PublisherAdView;

final class PublisherAdViewBinder implements Runnable {

    private final PublisherAdViewLoader loader;
    private final PublisherAdView view;
    private final AdManager adManager;

    PublisherAdViewBinder(PublisherAdViewLoader loader, PublisherAdView view, AdManager adManager) {
        this.loader = loader;
        this.view = view;
        this.adManager = adManager;
    }

    /**
     * The app listener hears of the view only when bind returns true; otherwise it gets no call at
     * all.
     */
    public final void run() {
        if (view.bind(adManager)) {
            loader.listener.onPublisherAdViewLoaded(view);
        }
        else {
            Logger.logError("Could not bind.");
        }
    }
}
