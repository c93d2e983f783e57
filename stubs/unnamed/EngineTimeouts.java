package unnamed;

/** Stands in for the ad SDK's script engine timing: how long a loaded page has to report ready. */
final class EngineTimeouts {
    static final long loadCheckDelayMs = 10000;

    private EngineTimeouts() {}
}
