package unnamed;

/**
 * Stands in for the ad SDK's custom template ad (its INativeCustomTemplateAd), as the SDK hands
 * it over on load and click.
 */
public interface CustomTemplateAdData {
}
