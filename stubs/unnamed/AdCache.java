package unnamed;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Stand-in for the Fyber SDK's mediation ad cache: asks its provider for an ad per request and
 * keeps the ads of type T it gets until they are shown. R is the kind of result it reports.
 */
public final class AdCache<R, T> implements AdCallback<T, AdClientException> {

	private final AdLoader<T, AdClientException> loader;
	private final Map<AdMetadata, T> ads = new ConcurrentHashMap<>();
	private final Map<AdMetadata, FutureTask<Boolean>> pending = new ConcurrentHashMap<>();

	private AdCache(AdLoader<T, AdClientException> loader) {
		this.loader = loader;
		if (loader != null) loader.setCallback(this);
	}

	/** Completes true once the provider answers the request with an ad, false otherwise. */
	public Future<Boolean> load(Context context, MediationAdRequest request) {
		FutureTask<Boolean> result = new FutureTask<>(() -> ads.containsKey(request));
		if (loader == null) {
			result.run();
		} else {
			pending.put(request, result);
			loader.load(context.getApplicationContext(), request);
		}
		return result;
	}

	public boolean contains(AdMetadata request) {
		return ads.containsKey(request);
	}

	private void answer(AdMetadata request) {
		FutureTask<Boolean> result = pending.remove(request);
		if (result != null) result.run();
	}

	@Override
	public void onAdLoaded(T ad, AdMetadata request) {
		ads.put(request, ad);
		answer(request);
	}

	@Override
	public void onAdFailed(AdClientException exception, AdMetadata request) {
		ads.remove(request);
		answer(request);
	}

	/** A shown ad is used up. */
	@Override
	public void onAdOpened(AdMetadata request) {
		ads.remove(request);
	}

	public static final class AdCacheBuilder<R> {
		private AdLoader<?, AdClientException> loader;

		AdCacheBuilder(AdLoader<?, AdClientException> loader) {
			this.loader = loader;
		}

		/** Takes the given builder's provider where this one has none. */
		public AdCacheBuilder<R> withBuilder(AdCacheBuilder<R> other) {
			if (loader == null && other != null) loader = other.loader;
			return this;
		}

		@SuppressWarnings("unchecked")
		public <T> AdCache<R, T> build() {
			return new AdCache<>((AdLoader<T, AdClientException>) loader);
		}
	}
}
