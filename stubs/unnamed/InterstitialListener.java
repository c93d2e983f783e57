package unnamed;

import android.content.Intent;

/**
 * Stand-in for the Fyber SDK's interstitial request listener: an ad's intent to start, no ad, or an
 * error for the given format.
 */
public interface InterstitialListener {

	void onAdIntent(Intent intent);

	void onFailure(RequestError failure);

	void onError(AdFormat format);
}
