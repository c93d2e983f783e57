package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Fyber SDK's interstitial requester: tells its listener the outcome of a request
 * on the main thread.
 */
public final class InterstitialAds {

	private final InterstitialListener listener;

	private InterstitialAds(InterstitialListener listener) {
		this.listener = listener;
	}

	public static InterstitialAds with(InterstitialListener listener) {
		return new InterstitialAds(listener);
	}

	public void load(Context context) {
		new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(AdFailureListener.NO_FILL));
	}
}
