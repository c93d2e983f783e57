package unnamed;

/**
 * Stands in for the ad SDK's content ad load listener stub, which the SDK calls with each loaded
 * ad.
 */
public abstract class ContentAdListenerStub {
    public abstract void onContentAdLoaded(ContentAdData adData);
}
