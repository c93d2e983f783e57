package unnamed;

import android.app.Activity;

import java.util.concurrent.Future;

/**
 * Stand-in for the Fyber SDK's factory of the future through which started mediation adapters get
 * the app's credentials.
 */
public final class AdapterFutureFactory {

	public static Future<AppCredentials> create(final AppCredentials credentials, Activity activity) {
		return Analytics.getInstance().submit(() -> credentials);
	}
}
