package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the Fyber SDK's own interstitial provider. The ad server behind it answers every
 * request with no fill.
 */
public final class FyberInterstitialProvider extends InterstitialProvider<FyberAdapter> {

	public FyberInterstitialProvider(FyberAdapter adapter) {
		super(adapter);
	}

	@Override
	public void load(Context appContext, AdMetadata request) {
		callback.onAdFailed(new AdClientException(), request);
	}

	@Override
	public void show(Activity activity, ShowRequest request) {
		AdCache cache = adapter.getCache(AdFormat.INTERSTITIAL);
		if (cache != null && cache.contains(request.getAdRequest())) {
			callback.onAdOpened(request.getAdRequest());
		}
	}
}
