package unnamed;

import com.google.android.gms.ads.internal.gmsg.GmsgHandler;

import java.util.Map;

/**
 * Message handler that, when the engine's status is neither -1 nor 1, completes the load while
 * holding the manager's lock.
 */
final class EngineLoadedHandler implements GmsgHandler {
    private final EngineManager owner;
    private final EngineHandle engine;
    private final EngineInstance session;

    EngineLoadedHandler(EngineManager owner, EngineHandle engine, EngineInstance session) {
        this.owner = owner;
        this.engine = engine;
        this.session = session;
    }

    @Override public final void onGmsg(Object object, Map map) {
        synchronized (this.owner.lock) {
            if (this.engine.getStatus() != -1 && this.engine.getStatus() != 1) {
                this.owner.status = 0;
                // The initializer runs on the session before the engine is resolved with it and
                // before the engine becomes the manager's current one.
                this.owner.engineInitializer.accept(this.session);
                this.engine.resolve(this.session);
                this.owner.currentEngine = this.engine;
                Logger.debug("Successfully loaded JS Engine.");
            }
        }
    }
}
