/*
 * Holds one started activity so dispatch can replay the onActivityStarted event on whichever
 * lifecycle callbacks object it is handed.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

final class ActivityStartedCallback implements LifecycleCallbackAction {
    private final Activity activity;

    ActivityStartedCallback(LifecycleDispatcher dispatcher, Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void dispatch(Application.ActivityLifecycleCallbacks callbacks) {
        callbacks.onActivityStarted(this.activity);
    }
}
