package unnamed;

/**
 * Stands in for the ad SDK's reference-counted engine: a future of the loaded engine that hands
 * out sessions, counts those not yet released, and tears the engine down on the background
 * executor once it is marked destroyable and no session holds it.
 */
final class EngineHandle extends CallbackFuture<EngineInstance> {
    private final ValueConsumer<EngineInstance> teardown;
    private int references;
    private boolean destroyable;
    private boolean destroyed;

    EngineHandle(ValueConsumer<EngineInstance> teardown) {
        this.teardown = teardown;
    }

    SessionHolder newReference() {
        SessionHolder holder = new SessionHolder(this);
        synchronized (this) {
            references++;
        }
        addCallbacks(new SessionAcquireListener(this, holder), new RejectReferenceListener(this, holder));
        return holder;
    }

    void release() {
        synchronized (this) {
            references--;
        }
        destroyIfUnused();
    }

    void markDestroyable() {
        synchronized (this) {
            destroyable = true;
        }
        destroyIfUnused();
    }

    private void destroyIfUnused() {
        synchronized (this) {
            if (!destroyable || references > 0 || destroyed) {
                return;
            }
            destroyed = true;
        }
        addCallbacks(new EngineTeardownDispatcher(this), new IgnoreFailure());
    }

    void destroy(EngineInstance instance) {
        teardown.accept(instance);
        instance.destroy();
    }
}
