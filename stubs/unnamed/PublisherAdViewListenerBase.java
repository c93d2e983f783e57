package unnamed;

/**
 * Stands in for the ad SDK's publisher ad view load listener stub, which the SDK calls with the
 * loaded ad's manager and the wrapped context to build the view in.
 */
public abstract class PublisherAdViewListenerBase {
    public abstract void onPublisherAdViewLoaded(AdManager adManager, ObjectWrapper context);
}
