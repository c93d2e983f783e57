package unnamed;

/**
 * Stands in for the ad SDK's event reporter: holds the log its deferred events are written to.
 */
class EventReporter {
    final Events events;

    EventReporter(Events events) {
        this.events = events;
    }

    interface Events {
        void recordEvent(String event, long timestamp);

        void finishEvent(String id);
    }
}
