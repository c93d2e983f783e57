/*
 * Holds one stopped activity so dispatch can replay the onActivityStopped event on whichever
 * lifecycle callbacks object it is handed.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

final class ActivityStoppedCallback implements LifecycleCallbackAction {
    private final Activity activity;

    ActivityStoppedCallback(LifecycleDispatcher dispatcher, Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void dispatch(Application.ActivityLifecycleCallbacks callbacks) {
        callbacks.onActivityStopped(this.activity);
    }
}
