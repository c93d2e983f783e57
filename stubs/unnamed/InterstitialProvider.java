package unnamed;

import android.app.Activity;

/**
 * Stand-in for the Fyber SDK's interstitial provider base: loads interstitials for its adapter,
 * answering through the adapter's cache (its callback), and shows them.
 */
public abstract class InterstitialProvider<A extends MediationAdapter> implements AdLoader<AdInstance, AdClientException> {

	protected final A adapter;
	protected AdCallback<AdInstance, AdClientException> callback;

	protected InterstitialProvider(A adapter) {
		this.adapter = adapter;
	}

	@Override
	public void setCallback(AdCallback<AdInstance, AdClientException> callback) {
		this.callback = callback;
	}

	public abstract void show(Activity activity, ShowRequest request);
}
