/*
 * Captures an activity and the bundle its state is saved into, so dispatch can replay
 * onActivitySaveInstanceState on a given callbacks object, passing that same bundle reference
 * through.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

final class ActivitySaveStateCallback implements LifecycleCallbackAction {
    private final Activity activity;
    private final Bundle outState;

    ActivitySaveStateCallback(LifecycleDispatcher dispatcher, Activity activity, Bundle outState) {
        this.activity = activity;
        this.outState = outState;
    }

    @Override
    public final void dispatch(Application.ActivityLifecycleCallbacks callbacks) {
        callbacks.onActivitySaveInstanceState(this.activity, this.outState);
    }
}
