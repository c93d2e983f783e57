package unnamed;

/**
 * Stands in for the ad SDK's custom template ad load listener stub, which the SDK calls with each
 * loaded ad.
 */
public abstract class CustomTemplateListenerStub {
    public abstract void onCustomTemplateAdLoaded(CustomTemplateAdData adData);
}
