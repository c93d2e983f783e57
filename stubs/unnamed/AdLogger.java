package unnamed;

import android.util.Log;

/** Stands in for the Mobile Ads SDK's internal log. */
final class AdLogger {
    private AdLogger() {
    }

    static void log(String message) {
        Log.v("Ads", message);
    }

    static void logException(String message, Throwable throwable) {
        Log.w("Ads", message, throwable);
    }
}
