package unnamed;

/**
 * Failure callback that logs and rejects the session holder when the future it watches fails.
 */
final class RejectReferenceListener implements FailureCallback {
    private final SessionHolder holder;

    RejectReferenceListener(EngineHandle engine, SessionHolder holder) {
        this.holder = holder;
    }

    @Override public final void onFailure() {
        Logger.debug("Rejecting reference for JS Engine.");
        this.holder.reject();
    }
}
