/*
 * Binds one named JavaScript function to the shared EngineManager. invoke returns a future at
 * once, acquires a session, and adds callbacks to it. Once the session resolves, callJs registers
 * a reply callback under a fresh request ID and dispatches the JSON call. JsCallback,
 * FailureHandler or the catch in callJs completes the future and ends the session.
 */
package unnamed;

import android.support.annotation.Keep;

import com.google.android.gms.ads.internal.gmsg.GmsgHandlers;
import com.google.android.gms.ads.internal.SharedServices;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.json.JSONObject;

@Keep
@ParametersAreNonnullByDefault
public final class JsFunction<I, O> implements JsInvocable<I, O> {
    private final EngineManager engine;
    private final String functionName;
    private final JsonSerializer<I> serializer;
    final JsonDeserializer<O> parser;

    JsFunction(EngineManager engine, String functionName, JsonSerializer<I> serializer, JsonDeserializer<O> parser) {
        this.engine = engine;
        this.functionName = functionName;
        this.serializer = serializer;
        this.parser = parser;
    }

    final void callJs(SessionHolder session, JsEngine engine, I param, SettableResultFuture<O> future) {
        try {
            SharedServices.utilities();
            // Registering the reply callback before dispatching lets even an immediate reply find
            // it.
            String requestId = AdUtil.newRequestId();
            GmsgHandlers.resultHandler.register(requestId, new JsCallback(this, session, future));
            JSONObject argument = new JSONObject();
            // The payload is shaped as {"id": requestId, "args": serializedParam}, so the reply
            // can be matched to this call by its ID.
            argument.put("id", requestId);
            argument.put("args", this.serializer.toJson(param));
            engine.dispatchJson(this.functionName, argument);
        } catch (Exception e) {
            try {
                future.setException(e);
                Logger.error("Unable to invokeJavaScript", e);
            } finally {
                session.end();
            }
        }
    }

    @Override public final ResultFuture<O> apply(@Nullable I param) throws Exception {
        return invoke(param);
    }

    @Override public final ResultFuture<O> invoke(I param) {
        SettableResultFuture<O> future = new SettableResultFuture<>();
        // Callbacks added here run once the session resolves or fails, after this method has
        // already returned the future.
        SessionHolder session = this.engine.acquireSession(null);
        session.addCallbacks(new InvokeOnEngine(this, session, param, future), new FailureHandler(this, future, session));
        return future;
    }
}
