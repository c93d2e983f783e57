package unnamed;

/** Stands in for the ad SDK's task that hands a finished engine back to its handle for teardown. */
final class DeliverEngineTask implements Runnable {
    private final EngineReadyDispatcher dispatcher;
    private final EngineInstance instance;

    DeliverEngineTask(EngineReadyDispatcher dispatcher, EngineInstance instance) {
        this.dispatcher = dispatcher;
        this.instance = instance;
    }

    @Override public void run() {
        dispatcher.engine.destroy(instance);
    }
}
