/*
 * Puts one event onto the dispatcher's queue when run.
 */
package unnamed;

final class EventDispatchRunnable implements Runnable {

    private final EventQueueOwner dispatcher;
    private final QueuedEvent event;

    EventDispatchRunnable(
            final EventQueueOwner dispatcher,
            final QueuedEvent event
    ) {
        this.dispatcher = dispatcher;
        this.event = event;
    }

    @Override
    public final void run() {
        try {
            dispatcher.queue.put(event);
        } catch (final InterruptedException e) {
            // Restores the interrupt flag because run cannot throw InterruptedException, so the
            // event is dropped but the thread still reports the interrupt.
            Thread.currentThread().interrupt();
        }
    }

}
