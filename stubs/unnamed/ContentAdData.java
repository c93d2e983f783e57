package unnamed;

/**
 * Stands in for the ad SDK's content ad (its INativeContentAd), as the SDK hands it over on load.
 */
public interface ContentAdData {
}
