package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/** Stands in for the ad SDK's utilities: the main-thread handler and fresh request ids. */
final class AdUtil {
    static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AdUtil() {}

    static String newRequestId() {
        return UUID.randomUUID().toString();
    }
}
