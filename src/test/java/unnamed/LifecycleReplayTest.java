/*
 * Checks that LifecycleDispatcher, once registered as the application's activity lifecycle
 * callback, passes every callback on to a listener added to it, in order and with the same
 * argument objects. A dynamic proxy acts as that listener and records each call as a row: the
 * method name followed by its arguments. Robolectric then drives one activity from create through
 * destroy, and the recorded rows are compared with the expected sequence.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LifecycleReplayTest {

    @Test
    public void eachLifecycleEventIsReplayedWithItsActivityAndBundle() {
        List<Object[]> heard = new ArrayList<>();
        LifecycleDispatcher dispatcher = new LifecycleDispatcher();
        // The handler treats every interface method alike, so any callback the dispatcher forwards
        // is recorded, even one the test does not expect; the size check below then catches it.
        dispatcher.addListener((Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {Application.ActivityLifecycleCallbacks.class},
                (proxy, method, args) -> {
                    List<Object> call = new ArrayList<>();
                    call.add(method.getName());
                    for (Object arg : args) {
                        call.add(arg);
                    }
                    heard.add(call.toArray());
                    return null;
                }));
        // Registering before the activity is built lets the dispatcher see the create callback as
        // well.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(dispatcher);
        Bundle saved = new Bundle();
        Bundle out = new Bundle();
        // saveInstanceState runs after stop here, so the expected rows place
        // onActivitySaveInstanceState between stopped and destroyed.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class)
                .create(saved).start().resume().pause().stop().saveInstanceState(out).destroy();
        Activity activity = controller.get();

        Object[][] expected = {
                {"onActivityCreated", activity, saved},
                {"onActivityStarted", activity},
                {"onActivityResumed", activity},
                {"onActivityPaused", activity},
                {"onActivityStopped", activity},
                {"onActivitySaveInstanceState", activity, out},
                {"onActivityDestroyed", activity},
        };
        // The size is checked first, so an extra or missing callback fails here rather than as an
        // index error in the loop.
        assertEquals(expected.length, heard.size());
        for (int i = 0; i < expected.length; i++) {
            // Same activity and the very same Bundle objects, not copies.
            assertArrayEquals((String) expected[i][0], expected[i], heard.get(i));
        }
    }
}
