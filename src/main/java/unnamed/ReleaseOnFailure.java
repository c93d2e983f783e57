package unnamed;

/**
 * Failure-path counterpart of EngineReleaseListener, so the engine reference is released even when
 * the session failed.
 */
final class ReleaseOnFailure implements FailureCallback {
    private final SessionHolder holder;

    ReleaseOnFailure(SessionHolder holder) {
        this.holder = holder;
    }

    @Override public final void onFailure() {
        this.holder.engine.release();
    }
}
