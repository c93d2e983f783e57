package unnamed;

/**
 * Success callback that logs and then releases the holder's engine reference, ignoring the result
 * value.
 */
final class EngineReleaseListener implements ResultCallback {
    private final SessionHolder holder;

    EngineReleaseListener(SessionHolder holder) {
        this.holder = holder;
    }

    @Override public final void onResult(Object object) {
        Logger.debug("Releasing engine reference.");
        this.holder.engine.release();
    }
}
