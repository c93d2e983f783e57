package unnamed;

import com.google.android.gms.ads.doubleclick.AppEventListener;

/**
 * Stands in for the ad SDK's app event listener adapter: passes each app event to the app's
 * AppEventListener it wraps.
 */
public final class AppEventListenerWrapper extends AppEventListenerBase {
    private final AppEventListener listener;

    public AppEventListenerWrapper(AppEventListener listener) {
        this.listener = listener;
    }

    public AppEventListener getAppEventListener() {
        return listener;
    }

    @Override
    public void onAppEvent(String name, String data) {
        listener.onAppEvent(name, data);
    }
}
