/*
 * start() stores the built credentials and hands the activity to MediationCoordinator.start;
 * submit runs tasks on daemon threads, and both cache builders only wrap the given provider.
 */
package unnamed;

import android.app.Activity;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Stand-in for the Fyber SDK's entry point: start with the app's credentials, the SDK's background
 * executor, and the mediation adapters' ad caches. It reaches no server.
 */
public final class Analytics {

	public static final String EMPTY = "";

	private static final Analytics INSTANCE = new Analytics();

	private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "Analytics");
		t.setDaemon(true);
		return t;
	});
	private volatile AppCredentials credentials = AppCredentials.EMPTY;

	public static Analytics getInstance() {
		return INSTANCE;
	}

	public static Starter create(String appId, Activity activity) {
		return new Starter(appId, activity);
	}

	public <V> Future<V> submit(Callable<V> task) {
		return executor.submit(task);
	}

	public AppCredentials getCredentials() {
		return credentials;
	}

	public AdCache.AdCacheBuilder<Boolean> interstitialCacheBuilder(InterstitialProvider<?> provider) {
		return new AdCache.AdCacheBuilder<>(provider);
	}

	public AdCache.AdCacheBuilder<AdEvent> bannerCacheBuilder(BannerProvider<?> provider) {
		return new AdCache.AdCacheBuilder<>(provider);
	}

	public static final class Starter {
		private final AppCredentials.Builder builder;
		private final Activity activity;

		private Starter(String appId, Activity activity) {
			this.builder = new AppCredentials.Builder(appId);
			this.activity = activity;
		}

		public Starter withKey(String key) {
			builder.setSecurityToken(key);
			return this;
		}

		public void start() {
			INSTANCE.credentials = builder.build();
			MediationCoordinator.INSTANCE.start(activity);
		}
	}
}
