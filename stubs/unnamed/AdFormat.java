package unnamed;

/**
 * Stand-in for the Fyber SDK's ad format enum: the formats that mediation adapters, caches and
 * the interstitial listener's error callback tell apart.
 */
public enum AdFormat {
	INTERSTITIAL, REWARDED_VIDEO, BANNER
}
