package unnamed;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * Stands in for the ad SDK's event queue owner: the bounded queue that dispatch runnables put its
 * events into.
 */
class EventQueueOwner {
    final BlockingQueue<QueuedEvent> queue;

    EventQueueOwner(int capacity) {
        this.queue = new ArrayBlockingQueue<>(capacity);
    }
}
