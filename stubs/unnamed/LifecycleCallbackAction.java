package unnamed;

import android.app.Application;

/**
 * Stands in for the ad SDK's recorded lifecycle event: one activity event that can be replayed
 * onto any ActivityLifecycleCallbacks.
 */
interface LifecycleCallbackAction {
    void dispatch(Application.ActivityLifecycleCallbacks callbacks);
}
