package unnamed;

/**
 * Stands in for the ad SDK's app install ad load listener stub, which the SDK calls with each
 * loaded ad.
 */
public abstract class AppInstallAdListenerStub {
    public abstract void onAppInstallAdLoaded(AppInstallAdData adData);
}
