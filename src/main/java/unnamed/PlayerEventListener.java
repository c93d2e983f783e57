/*
 * One instance can be registered as a RadioPlayer's listener, info listener and internal-error
 * listener, and it writes each report as one log line under a single tag. Errors are logged at
 * error level and everything else at debug. Call start first: until then startMs is 0, so time()
 * prints the seconds since boot.
 */
package unnamed;

import android.os.SystemClock;
import android.util.Log;

/**
 * Logs what one player reports, with the seconds since start().
 */
public class PlayerEventListener implements RadioPlayer.Listener, RadioPlayer.InfoListener,
        RadioPlayer.InternalErrorListener {

    private static final String TAG = "PlayerEvents";

    private long startMs;

    public void start() {
        startMs = SystemClock.elapsedRealtime();
        Log.d(TAG, "start");
    }

    public void stop() {
        Log.d(TAG, "stop [" + time() + "]");
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Log.d(TAG, "state [" + time() + ", " + playWhenReady + ", " + playbackState + "]");
    }

    @Override
    public void onPlayerError(Exception e) {
        Log.e(TAG, "playerFailed [" + time() + "]", e);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                                   float pixelWidthHeightRatio) {
        // Only the size is logged, with no time, and the rotation and pixel ratio are dropped.
        Log.d(TAG, "videoSizeChanged [" + width + ", " + height + "]");
    }

    @Override
    public void onInfo(int what, int extra) {
        Log.d(TAG, "info [" + time() + ", " + what + ", " + extra + "]");
    }

    @Override
    public void onInternalError(int what, int extra) {
        Log.e(TAG, "internalError [" + time() + ", " + what + ", " + extra + "]");
    }

    private String time() {
        // For example, 1234 ms after start this prints "1.23". Locale.US keeps the decimal point a
        // dot whatever the device language is.
        return String.format(java.util.Locale.US, "%.2f", (SystemClock.elapsedRealtime() - startMs) / 1000f);
    }
}
