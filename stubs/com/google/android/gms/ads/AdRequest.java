package com.google.android.gms.ads;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Google Mobile Ads SDK's ad request. No ad server is reachable here, so the
 * request carries nothing: every load answers "no fill" to its listener on the main thread.
 */
public class AdRequest {
	public static final int ERROR_CODE_NO_FILL = 3;

	void answer(final AdListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
			}
		});
	}

	public static class Builder {
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
