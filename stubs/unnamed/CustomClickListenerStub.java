package unnamed;

/**
 * Stands in for the ad SDK's custom template click listener stub, which the SDK calls with the ad
 * and the clicked asset.
 */
public abstract class CustomClickListenerStub {
    public abstract void onCustomClick(CustomTemplateAdData adData, String assetName);
}
