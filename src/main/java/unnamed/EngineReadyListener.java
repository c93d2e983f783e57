package unnamed;

/**
 * Success callback for a newly loaded engine that, while holding the manager's lock, sets the
 * status to 0 and makes this engine the current one.
 */
final class EngineReadyListener implements ResultCallback {
    private final EngineManager owner;
    private final EngineHandle engine;

    EngineReadyListener(EngineManager owner, EngineHandle engine) {
        this.owner = owner;
        this.engine = engine;
    }

    @Override public final void onResult(Object object) {
        synchronized (this.owner.lock) {
            this.owner.status = 0;
            // The test compares references, so a result for the engine that is already current
            // marks nothing destroyable.
            if (this.owner.currentEngine != null && this.engine != this.owner.currentEngine) {
                Logger.debug("New JS engine is loaded, marking previous one as destroyable.");
                this.owner.currentEngine.markDestroyable();
            }
            this.owner.currentEngine = this.engine;
        }
    }
}
