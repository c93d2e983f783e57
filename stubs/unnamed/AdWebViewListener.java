package unnamed;

import android.view.MotionEvent;

/**
 * Stands in for the ad SDK's ad web view listener. The web view stand-in renders nothing, so no
 * video click or touch reaches it.
 */
final class AdWebViewListener implements ViewEventListener, NavigationListener, ScrollListener, TouchListener {
    AdWebViewListener(AdWebViewClient client, boolean isInterstitial) {
    }

    @Override
    public void onVideoClick() {
    }

    @Override
    public void onVideoTouch(MotionEvent event) {
    }
}
