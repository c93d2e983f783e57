package unnamed;

import android.util.Log;

/** Stands in for the Mobile Ads SDK's client-side log. */
final class SdkLog {
    private SdkLog() {
    }

    static void logException(String message, Throwable throwable) {
        Log.w("Ads", message, throwable);
    }
}
