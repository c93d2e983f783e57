package unnamed;

/**
 * Callback notified on the events of an ad load.
 */
public interface AdCallback<R, E extends Exception> {

	/**
	 * Every event carries the AdMetadata of the request it concerns.
	 */
	void onAdLoaded(R result, AdMetadata request);

	void onAdFailed(E exception, AdMetadata request);

	void onAdOpened(AdMetadata request);
}
