package unnamed;

/**
 * Stand-in for the Fyber SDK's banner provider base: loads banners into its adapter's cache.
 */
public abstract class BannerProvider<A extends MediationAdapter> implements AdLoader<AdData, AdClientException> {
}
