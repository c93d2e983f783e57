/*
 * Holds one destroyed activity so dispatch can replay the onActivityDestroyed event on whichever
 * lifecycle callbacks object it is handed.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

final class ActivityDestroyedCallback implements LifecycleCallbackAction {
    private final Activity activity;

    ActivityDestroyedCallback(LifecycleDispatcher dispatcher, Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void dispatch(Application.ActivityLifecycleCallbacks callbacks) {
        callbacks.onActivityDestroyed(this.activity);
    }
}
