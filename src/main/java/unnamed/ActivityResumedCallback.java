/*
 * Holds one resumed activity so dispatch can replay the onActivityResumed event on whichever
 * lifecycle callbacks object it is handed.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

final class ActivityResumedCallback implements LifecycleCallbackAction {
    private final Activity activity;

    ActivityResumedCallback(LifecycleDispatcher dispatcher, Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void dispatch(Application.ActivityLifecycleCallbacks callbacks) {
        callbacks.onActivityResumed(this.activity);
    }
}
