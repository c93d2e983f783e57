package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.Map;
import java.util.concurrent.Future;

/**
 * Abstraction to support mediation, each adapter is responsible for
 * early starting the series of SDK's that the mediator supports
 * and expose a way of loading and showing either a Interstitial,
 * Rewarded Video or Banner ad
 */
public abstract class MediationAdapter {

	/** The AdCache for interstitials */
	private AdCache<Boolean, AdInstance> interstitialCache;
	/** The AdCache for rewarded videos */
	private AdCache<Boolean, AdInstance> rewardedVideoCache;
	/** The AdCache for banners */
	private AdCache<AdEvent, AdData> bannerCache;

	/**
	 * Get unique name that corresponds to this mediation adapter
	 * @return The unique name
	 */
	public abstract String getName();

	/**
	 * Get the mediation adapter version
	 */
	public abstract String getVersion();

	/**
	 * Initialize the mediation adapter with adapter specific configuration.
	 * 
	 * @param activity The activity that is starting the adapter.
	 * @param configurations The configurations that are used to start the adapter.
	 * @return If the start was successful
	 */
	public abstract boolean startAdapter(Activity activity, Map<String, Object> configurations);

	/**
	 * The indication if this mediation adapter supports the passed in {@link AdFormat} format
	 * @return true if interstitial, rewarded video or banner is supported, false otherwise
	 */
	public final boolean supportsFormat(AdFormat format) {
		// Support is decided only by whether the matching provider getter returns non-null; any
		// format other than these three is unsupported.
		boolean supports;
		switch (format) {
		case REWARDED_VIDEO:
			supports = getRewardedVideoProvider() != null;
			break;
		case INTERSTITIAL:
			supports = getInterstitialProvider() != null;
			break;
		case BANNER:
			supports = getBannerProvider() != null;
			break;
		default:
			supports = false;
		}
		return supports;
	}

	/**
	 * Get the {@link BannerProvider} that is associated with this mediation adapter
	 * @return the banner provider, if one exists
	 */
	protected abstract BannerProvider<? extends MediationAdapter> getBannerProvider();

	/**
	 * Get the {@link InterstitialProvider} that is associated with this mediation adapter
	 * @return the interstitial provider, if one exists
	 */
	protected abstract InterstitialProvider<? extends MediationAdapter> getInterstitialProvider();

	/**
	 * Get the {@link RewardedVideoProvider} that is associated with this mediation adapter
	 * @return the rewarded video provider, if one exists
	 */
	protected abstract RewardedVideoProvider<? extends MediationAdapter> getRewardedVideoProvider();

	// For overriding if expecting to be notified on memory changes
	protected void onTrimMemory(int level) {}

	/**
	 * Method for requesting an interstitial using this mediation adapter
	 * @return a true Future if loaded correctly, or false otherwise
	 */
	public final Future<Boolean> requestInterstitial(final Context context, final MediationAdRequest request) {
		// The cache is built once, on the first request, and reused by every later request.
		if (interstitialCache == null) {
			InterstitialProvider<? extends MediationAdapter> interstitialProvider = getInterstitialProvider();
			// Make the AdCache
			interstitialCache = Analytics.getInstance()
					.interstitialCacheBuilder(interstitialProvider)
							.build();
		}
		return interstitialCache.load(context, request);
	}

	/**
	 * Method for showing an interstitial that was returned from this mediation adapter
	 */
	public final void showInterstitial(final Activity activity, final ShowRequest request) {
		// Showing does not go through the interstitial cache; with no provider the call does
		// nothing.
		InterstitialProvider<? extends MediationAdapter> provider = getInterstitialProvider();
		if (provider != null) {
			provider.show(activity, request);
		}
	}

	/**
	 * Method for requesting a banner using this mediation adapter
	 * @return a true Future if loaded correctly, or false otherwise
	 */
	public final Future<Boolean> requestBanner(final Context context, final MediationAdRequest request, final AdCache.AdCacheBuilder<AdEvent> builder) {
		// Only the builder passed on the first call is used; builders passed later are ignored
		// because the cache already exists.
		if (bannerCache == null) {
			bannerCache = Analytics.getInstance()
					.bannerCacheBuilder(getBannerProvider())
					.withBuilder(builder)
					.build();
		}
		return bannerCache.load(context, request);
	}

	/**
	 * Utility method for checking `configurations` for certain keys
	 */
	public static <T> T getSetting(final Map<String, Object> configurations, final String key, final Class<T> desiredClass) {
		// A null or empty map, a missing key or a value of another type all give null here. Only
		// the gdpr_consent fallback below can still supply a value.
		T result = null;
		if (configurations != null && !configurations.isEmpty()) {
			Object obj = configurations.get(key);
			// The value must be an instance of the asked class. For example, a Long stored under a
			// key asked for as Integer.class is treated as absent.
			if (desiredClass.isInstance(obj)) {
				//noinspection unchecked
				result = (T) obj;
			}
		}
		// The fallback applies only to the exact key "gdpr_consent" read as Integer.class, and it
		// applies even when the map is null.
		if (result == null) {
			// check if there's a fallback option
			if ("gdpr_consent".equals(key) && desiredClass == Integer.class) {
				//noinspection unchecked
				result = (T) Integer.valueOf(ConsentHelper.getGdprConsent());
			}
		}
		return result;
	}

	/**
	 * The default is used only when getSetting returns null. For "gdpr_consent" read as
	 * Integer.class the fallback always supplies a value, so the default is never returned.
	 */
	public static <T> T getSettingOrDefault(final Map<String, Object> configurations, final String key, final T theDefault, final Class<T> cls) {
		final T setting = getSetting(configurations, key, cls);
		return (setting != null) ? setting : theDefault;
	}

	/**
	 * Utility method for getting the cache relatives to the passed in {@link AdFormat} ad
	 * @param format the ad format
	 * @return The Cache if exists, or null otherwise
	 */
	public final AdCache getCache(final AdFormat format) {
		// Each cache stays null until a request for that format has created it, so callers must
		// handle a null result.
		AdCache res;
		switch (format) {
		case REWARDED_VIDEO:
			res = this.rewardedVideoCache;
			break;
		case INTERSTITIAL:
			res = this.interstitialCache;
			break;
		case BANNER:
			res = this.bannerCache;
			break;
		default:
			res = null;
			break;
		}
		return res;
	}
}
