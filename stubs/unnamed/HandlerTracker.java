package unnamed;

/** Stands in for the ad SDK's engine wrapper that removes the handlers it added. */
interface HandlerTracker {
    void unregisterAll();
}
