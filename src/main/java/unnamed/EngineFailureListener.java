/*
 * Failure callback for loading a new engine that, while holding the manager's lock, sets the
 * manager's status to 1 and marks the engine it was built for destroyable.
 */
package unnamed;

final class EngineFailureListener implements FailureCallback {
    private final EngineManager owner;
    private final EngineHandle engine;

    EngineFailureListener(EngineManager owner, EngineHandle engine) {
        this.owner = owner;
        this.engine = engine;
    }

    @Override public final void onFailure() {
        synchronized (this.owner.lock) {
            this.owner.status = 1;
            Logger.debug("Failed loading new engine. Marking new engine destroyable.");
            this.engine.markDestroyable();
        }
    }
}
