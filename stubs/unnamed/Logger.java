package unnamed;

import android.util.Log;

/**
 * Stands in for the ad SDKs' logger: writes to the platform log under the tag "Ads" (or the
 * caller's tag).
 */
public final class Logger {
    private static final String TAG = "Ads";

    private Logger() {}

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }

    public static void logException(String msg, Throwable t) {
        Log.w(TAG, msg, t);
    }
}
