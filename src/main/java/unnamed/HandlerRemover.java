package unnamed;

import com.google.android.gms.ads.internal.gmsg.GmsgHandlers;

/**
 * Teardown consumer that removes only the shared result handler, leaving the log handler
 * registered.
 */
final class HandlerRemover implements ValueConsumer<EngineInstance> {
    @Override public final void accept(EngineInstance instance) {
        instance.removeHandler("/result", GmsgHandlers.resultHandler);
    }
}
