package unnamed;

final class FailureHandler implements FailureCallback {
    private final SettableResultFuture future;
    private final SessionHolder session;

    FailureHandler(JsFunction owner, SettableResultFuture future, SessionHolder session) {
        this.future = future;
        this.session = session;
    }

    /**
     * Fails the caller's future and still ends the session, so the engine reference gets
     * released.
     */
    @Override public final void onFailure() {
        this.future.setException(new EngineException("Unable to obtain a JavascriptEngine."));
        this.session.end();
    }
}
