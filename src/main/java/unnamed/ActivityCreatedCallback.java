/*
 * Captures one activity-created event, the activity and its saved-state bundle, so dispatch can
 * later replay onActivityCreated with them on a given lifecycle callbacks object.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

final class ActivityCreatedCallback implements LifecycleCallbackAction {
    private final Activity activity;
    private final Bundle savedState;

    ActivityCreatedCallback(LifecycleDispatcher dispatcher, Activity activity, Bundle savedState) {
        this.activity = activity;
        this.savedState = savedState;
    }

    @Override
    public final void dispatch(Application.ActivityLifecycleCallbacks callbacks) {
        callbacks.onActivityCreated(this.activity, this.savedState);
    }
}
