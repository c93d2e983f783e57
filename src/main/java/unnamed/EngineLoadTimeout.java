package unnamed;

/**
 * Timeout task that, while holding the manager's lock, rejects an engine still unsettled and
 * destroys its session off the current thread.
 */
final class EngineLoadTimeout implements Runnable {
    private final EngineManager owner;
    private final EngineHandle engine;
    private final EngineInstance session;

    EngineLoadTimeout(EngineManager owner, EngineHandle engine, EngineInstance session) {
        this.owner = owner;
        this.engine = engine;
        this.session = session;
    }

    @Override public final void run() {
        synchronized (this.owner.lock) {
            // EngineLoadedHandler applies the same status test under the same lock, so only one of
            // the two acts on a given status.
            if (this.engine.getStatus() != -1 && this.engine.getStatus() != 1) {
                this.engine.reject();
                // destroy runs later on the background executor, after this lock has been
                // released.
                AdExecutors.background.execute(this.session::destroy);
                Logger.debug("Could not receive loaded message in a timely manner. Rejecting.");
            }
        }
    }
}
