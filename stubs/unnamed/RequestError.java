package unnamed;

/**
 * Stand-in for the Fyber SDK's reason an interstitial request brought no ad, handed to
 * InterstitialListener.onFailure.
 */
public enum RequestError {
	NO_FILL
}
