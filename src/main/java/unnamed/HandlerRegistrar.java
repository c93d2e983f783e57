package unnamed;

import com.google.android.gms.ads.internal.gmsg.GmsgHandlers;

/**
 * Setup consumer used by JsEngineHolder that registers the shared log and result handlers on each
 * engine instance.
 */
final class HandlerRegistrar implements ValueConsumer<EngineInstance> {
    @Override public final void accept(EngineInstance instance) {
        instance.addHandler("/log", GmsgHandlers.logHandler);
        instance.addHandler("/result", GmsgHandlers.resultHandler);
    }
}
