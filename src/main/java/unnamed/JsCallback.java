package unnamed;

import com.google.android.gms.ads.internal.gmsg.zzag;

import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

final class JsCallback implements zzag {
    private final JsFunction owner;
    private final SessionHolder session;
    private final SettableResultFuture future;

    public JsCallback(JsFunction owner, SessionHolder session, SettableResultFuture future) {
        this.owner = owner;
        this.session = session;
        this.future = future;
    }

    /**
     * A reply always starts the session in finally, ending it however the future completed.
     */
    @Override public final void zzd(JSONObject jSONObject) {
        try {
            this.future.set(this.owner.parser.parse(jSONObject));
        } catch (IllegalStateException e) {
        } catch (JSONException e2) {
            this.future.setException(e2);
        } finally {
            this.session.start();
        }
    }

    /**
     * A null message gives an EngineException without one; the session is started either way.
     */
    @Override public final void zzau(@Nullable String str) {
        try {
            if (str == null) {
                this.future.setException(new EngineException());
            } else {
                this.future.setException(new EngineException(str));
            }
        } catch (IllegalStateException e) {
        } finally {
            this.session.start();
        }
    }
}
