/*
 * Receives the engine's reply for one request ID registered by JsFunction.callJs and completes the
 * caller's future from it. A reply is turned into a value with the function's parser, while a
 * failure becomes an EngineException.
 */
package unnamed;

import com.google.android.gms.ads.internal.gmsg.ScriptReplyCallback;

import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

final class JsCallback implements ScriptReplyCallback {
    private final JsFunction owner;
    private final SessionHolder session;
    private final SettableResultFuture future;

    public JsCallback(JsFunction owner, SessionHolder session, SettableResultFuture future) {
        this.owner = owner;
        this.session = session;
        this.future = future;
    }

    /**
     * A reply always ends the session in finally, however the future completed.
     */
    @Override public final void onReply(JSONObject reply) {
        try {
            // The owning function's parser turns the raw reply into the future's value.
            this.future.set(this.owner.parser.parse(reply));
        } catch (IllegalStateException e) {
        } catch (JSONException e) {
            // A reply that the parser rejects fails the caller's future with that JSONException.
            this.future.setException(e);
        } finally {
            this.session.end();
        }
    }

    /**
     * A null message gives an EngineException without one; the session is ended either way.
     */
    @Override public final void onFailure(@Nullable String message) {
        try {
            if (message == null) {
                this.future.setException(new EngineException());
            } else {
                this.future.setException(new EngineException(message));
            }
        } catch (IllegalStateException e) {
        } finally {
            this.session.end();
        }
    }
}
