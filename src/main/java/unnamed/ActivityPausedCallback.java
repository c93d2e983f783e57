/*
 * Holds one paused activity so dispatch can replay the onActivityPaused event on whichever
 * lifecycle callbacks object it is handed.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

final class ActivityPausedCallback implements LifecycleCallbackAction {
    private final Activity activity;

    ActivityPausedCallback(LifecycleDispatcher dispatcher, Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void dispatch(Application.ActivityLifecycleCallbacks callbacks) {
        callbacks.onActivityPaused(this.activity);
    }
}
