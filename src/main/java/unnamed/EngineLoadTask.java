package unnamed;

/**
 * Post-load callback that schedules the manager's afterLoadDelay for this engine and session on
 * the main handler, delayed by EngineTimeouts.loadCheckDelayMs.
 */
final class EngineLoadTask implements PostLoadCallback {
    private final EngineManager loader;
    private final EngineHandle engine;
    private final EngineInstance session;

    EngineLoadTask(EngineManager loader, EngineHandle engine, EngineInstance session) {
        this.loader = loader;
        this.engine = engine;
        this.session = session;
    }

    @Override public final void postLoad() {
        AdUtil.mainHandler.postDelayed(() -> loader.afterLoadDelay(engine, session), EngineTimeouts.loadCheckDelayMs);
    }
}
