package unnamed;

/**
 * Stand-in for the Fyber SDK's ad format enum (named AdError in these sources): the formats that
 * mediation adapters, caches and the interstitial listener's error callback tell apart.
 */
public enum AdError {
	INTERSTITIAL, REWARDED_VIDEO, BANNER
}
