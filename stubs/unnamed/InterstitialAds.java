package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Stand-in for the Fyber SDK's interstitial requester: asks the mediation's "Fyber" adapter for an
 * interstitial and tells its listener the outcome on the main thread.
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
		final Future<Boolean> request = MediationCoordinator.INSTANCE.requestInterstitial(context, new MediationAdRequest("Fyber"));
		final Handler main = new Handler(Looper.getMainLooper());
		Analytics.getInstance().submit(() -> {
			try {
				// The ad server behind the stand-in provider never fills, so no ad intent is handed out.
				if (!request.get()) main.post(() -> listener.onFailure(RequestError.NO_FILL));
			} catch (ExecutionException e) {
				main.post(() -> listener.onError(AdFormat.INTERSTITIAL));
			}
			return null;
		});
	}
}
