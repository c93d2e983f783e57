/*
 * Buffers events recorded by the pooled listeners and replays them against a target.
 * dispatchEvents posts each one, in list order, to the UI-thread handler and then empties the
 * list, so each buffered event is posted once.
 */
package unnamed;

import android.os.Handler;
import android.support.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
final class PendingEventQueue {

    final List<PendingEvent> pendingEvents = new ArrayList<>();

    final void dispatchEvents(EventTarget target) {
        Handler handler = UiThread.handler;
        for (PendingEvent pendingEvent : pendingEvents) {
            handler.post(new PendingEventRunnable(this, pendingEvent, target));
        }
        pendingEvents.clear();
    }
}
