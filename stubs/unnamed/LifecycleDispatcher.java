package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the ad SDK's activity lifecycle dispatcher: registered with the Application, it
 * records each lifecycle call as its Activity*Callback event and replays it onto every listener
 * added, in the order they were added.
 */
final class LifecycleDispatcher implements Application.ActivityLifecycleCallbacks {
    private final List<Application.ActivityLifecycleCallbacks> listeners = new CopyOnWriteArrayList<>();

    void addListener(Application.ActivityLifecycleCallbacks listener) {
        listeners.add(listener);
    }

    private void replay(LifecycleCallbackAction event) {
        for (Application.ActivityLifecycleCallbacks listener : listeners) {
            event.dispatch(listener);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedState) {
        replay(new ActivityCreatedCallback(this, activity, savedState));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        replay(new ActivityStartedCallback(this, activity));
    }

    @Override
    public void onActivityResumed(Activity activity) {
        replay(new ActivityResumedCallback(this, activity));
    }

    @Override
    public void onActivityPaused(Activity activity) {
        replay(new ActivityPausedCallback(this, activity));
    }

    @Override
    public void onActivityStopped(Activity activity) {
        replay(new ActivityStoppedCallback(this, activity));
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        replay(new ActivitySaveStateCallback(this, activity, outState));
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        replay(new ActivityDestroyedCallback(this, activity));
    }
}
