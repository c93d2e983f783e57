package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Counts from its creation, and again from each drop out of the ready state (4), and tells its
 * listener every second how long the source has not been ready.
 */
public class StallTimer implements Runnable {

    public interface Listener {
        void onStallTimeout(float timeSinceStart);
    }

    private final Listener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long sinceMs = SystemClock.elapsedRealtime();
    private boolean waiting = true;
    private boolean cancelled;

    public StallTimer(Listener listener) {
        this.listener = listener;
        handler.postDelayed(this, 1000);
    }

    public void onStateChanged(int state) {
        if (cancelled) {
            return;
        }
        if (state == 4) {
            waiting = false;
            handler.removeCallbacks(this);
        } else if (!waiting) {
            waiting = true;
            sinceMs = SystemClock.elapsedRealtime();
            handler.postDelayed(this, 1000);
        }
    }

    public void cancel() {
        cancelled = true;
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        listener.onStallTimeout((SystemClock.elapsedRealtime() - sinceMs) / 1000f);
        if (!cancelled) {
            handler.postDelayed(this, 1000);
        }
    }
}
