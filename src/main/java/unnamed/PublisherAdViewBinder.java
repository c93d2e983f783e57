package unnamed;

import com.google.android.gms.ads.doubleclick.PublisherAdView;

final class PublisherAdViewBinder implements Runnable {

    private final PublisherAdViewLoader loader;
    private final PublisherAdView view;
    private final AdManager response;

    PublisherAdViewBinder(PublisherAdViewLoader loader, PublisherAdView view, AdManager response) {
        this.loader = loader;
        this.view = view;
        this.response = response;
    }

    /**
     * The app listener hears of the view only when zza returns true; otherwise it gets no call at
     * all.
     */
    public final void run() {
        if (view.zza(response)) {
            loader.listener.onPublisherAdViewLoaded(view);
        }
        else {
            Logger.logError("Could not bind.");
        }
    }
}
