package unnamed;

/**
 * Once the engine instance resolves, opens a new session on it and resolves the holder with that
 * session.
 */
final class SessionAcquireListener implements ResultCallback {
    private final SessionHolder holder;

    SessionAcquireListener(EngineHandle engine, SessionHolder holder) {
        this.holder = holder;
    }

    @Override public final void onResult(Object object) {
        EngineInstance session = (EngineInstance) object;
        Logger.debug("Getting a new session for JS Engine.");
        this.holder.resolve(session.newSession());
    }
}
