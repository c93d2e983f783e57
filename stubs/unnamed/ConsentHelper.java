package unnamed;

import android.content.Context;

/**
 * Stand-in for the ad SDKs' GDPR consent holder: keeps whether the user allows personalized ads
 * (1) or not (0, also before the app tells it) for the adapters' gdpr_consent setting.
 */
public final class ConsentHelper {

	private static volatile int gdprConsent;

	public static void setPersonalizedAds(boolean personalized, Context context) {
		gdprConsent = personalized ? 1 : 0;
	}

	public static int getGdprConsent() {
		return gdprConsent;
	}
}
