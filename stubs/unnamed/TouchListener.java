package unnamed;

import android.view.MotionEvent;

/**
 * Stands in for the ad SDK's video touch listener interface.
 */
interface TouchListener {
    void onVideoClick();

    void onVideoTouch(MotionEvent event);
}
