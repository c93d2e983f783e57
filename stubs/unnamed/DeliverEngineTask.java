package unnamed;

/** Stands in for the ad SDK's task that hands a finished engine back to its handle for teardown. */
final class DeliverEngineTask implements Runnable {
    private final EngineTeardownDispatcher dispatcher;
    private final EngineInstance instance;

    DeliverEngineTask(EngineTeardownDispatcher dispatcher, EngineInstance instance) {
        this.dispatcher = dispatcher;
        this.instance = instance;
    }

    @Override public void run() {
        dispatcher.engine.destroy(instance);
    }
}
