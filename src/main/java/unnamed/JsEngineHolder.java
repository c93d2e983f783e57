/*
 * Owns one EngineManager, built from the context, version info, script and the two static
 * consumers. Every function made by createFunction shares that manager and the engine it loads.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.Keep;

import com.google.android.gms.internal.ads.VersionInfoParcel;

import javax.annotation.ParametersAreNonnullByDefault;

@Keep
@ParametersAreNonnullByDefault
public final class JsEngineHolder {
    /**
     * Stateless consumers, so one instance of each serves every holder.
     */
    private static final ValueConsumer<EngineInstance> setupConsumer = new HandlerRegistrar();
    private static final ValueConsumer<EngineInstance> teardownConsumer = new HandlerRemover();
    private final EngineManager engine;

    public JsEngineHolder(Context context, VersionInfoParcel versionInfo, String script) {
        this.engine = new EngineManager(context, versionInfo, script, setupConsumer, teardownConsumer);
    }

    /**
     * The name picks the JavaScript function to call, and the serializer and parser convert values
     * to and from JSON.
     */
    public final <I, O> JsInvocable<I, O> createFunction(String name, JsonSerializer<I> serializer, JsonDeserializer<O> parser) {
        return new JsFunction<>(this.engine, name, serializer, parser);
    }
}
