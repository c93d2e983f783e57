/*
 * Runnable that, when run, hands a stored event name and timestamp to its EventReporter's events
 * object and then finishes it.
 */
package unnamed;

final class DeferredEvent implements Runnable {
    private final EventReporter owner;
    private final String event;
    private final long timestamp;

    DeferredEvent(EventReporter reporter, String event, long timestamp) {
        this.owner = reporter;
        this.event = event;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        this.owner.events.recordEvent(this.event, this.timestamp);
        // DeferredEvent does not override toString, so the key passed is Object's default text:
        // the class name plus this instance's hash code in hex.
        this.owner.events.finishEvent(this.toString());
    }
}
