package unnamed;

import android.app.Activity;

import java.util.Map;

/**
 * The Fyber mediation adapter
 */
public final class FyberAdapter extends MediationAdapter {

	private FyberInterstitialProvider interstitialProvider;

	public FyberAdapter() {
		// The provider keeps a reference to this adapter. Only the interstitial provider is
		// non-null, so this adapter supports INTERSTITIAL only.
		interstitialProvider = new FyberInterstitialProvider(this);
	}

	/**
	 * Get a custom name for the mediation adapter
	 */
	@Override
	public final String getName() {
		return "Fyber";
	}

	@Override
	public final String getVersion() {
		return Analytics.EMPTY;
	}

	@Override
	public final boolean startAdapter(Activity activity, Map<String, Object> configurations) {
		// Not relevant for the Fyber mediation adapter
		return true;
	}

	/**
	 * A null provider makes supportsFormat report BANNER as unsupported.
	 */
	@Override
	public final BannerProvider<FyberAdapter> getBannerProvider() {
		// Not relevant for the Fyber mediation adapter
		return null;
	}

	@Override
	public final RewardedVideoProvider<FyberAdapter> getRewardedVideoProvider() {
		// Not relevant for the Fyber mediation adapter
		return null;
	}

	@Override
	public final InterstitialProvider getInterstitialProvider() {
		return this.interstitialProvider;
	}
}
