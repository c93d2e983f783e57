package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Stands in for the ad SDK's UI thread handle: a handler on the main looper.
 */
final class UiThread {
    static final Handler handler = new Handler(Looper.getMainLooper());

    private UiThread() {
    }
}
