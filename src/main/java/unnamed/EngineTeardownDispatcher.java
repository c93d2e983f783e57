package unnamed;

/**
 * Success callback that casts the result to an EngineInstance and hands it, along with this
 * dispatcher, to a DeliverEngineTask on the background executor.
 */
final class EngineTeardownDispatcher implements ResultCallback {
    final EngineHandle engine;

    EngineTeardownDispatcher(EngineHandle engine) {
        this.engine = engine;
    }

    @Override public final void onResult(Object object) {
        EngineInstance instance = (EngineInstance) object;
        AdExecutors.background.execute(new DeliverEngineTask(this, instance));
    }
}
