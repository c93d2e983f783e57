package unnamed;

public final class SessionHolder extends CallbackFuture<JsEngine> {
    private final Object lock;
    private boolean ended;
    final EngineHandle engine;

    public SessionHolder(EngineHandle engine) {
        this.lock = new Object();
        this.engine = engine;
    }

    /**
     * Callbacks attach only on the first call, so repeated end() ends the session and releases
     * the engine once.
     */
    public final void end() {
        synchronized (this.lock) {
            if (!this.ended) {
                this.ended = true;
                addCallbacks(new SessionEndListener(this), new IgnoreFailure());
                addCallbacks(new EngineReleaseListener(this), new ReleaseOnFailure(this));
            }
        }
    }
}
