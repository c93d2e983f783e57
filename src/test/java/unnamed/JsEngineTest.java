/*
 * Tests script functions created through JsEngineHolder. A call must complete with the reply
 * parsed by the function's parser, or fail with the parser's JSONException. When the engine never
 * loads, it must fail with EngineException once the load-check delay has passed. Results only
 * arrive after the main looper is idled, so each test idles it before reading a future. The last
 * test checks ManagedJsEngine.unregisterAll against ActiveViewGmsgTest's RecordingEngine.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.ads.internal.gmsg.GmsgHandler;
import com.google.android.gms.internal.ads.VersionInfoParcel;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Script functions called through the shared engine, and the session wrapper's handler bookkeeping. */
@RunWith(RobolectricTestRunner.class)
public class JsEngineTest {
    /**
     * Wraps each argument as {"n": n}; the expected replies below show it read back under "args".
     */
    private static final JsonSerializer<Integer> NUMBER = n -> new JSONObject().put("n", n);

    /**
     * Waits up to one second and returns the failure's cause. A future that succeeds raises
     * AssertionError, and one that never finishes lets TimeoutException escape.
     */
    private static Throwable failure(ResultFuture<?> future) throws Exception {
        try {
            future.get(1, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            return e.getCause();
        }
        throw new AssertionError("future did not fail");
    }

    @Test
    public void callCompletesWithTheParsedReplyOrTheParseFailure() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        JsEngineHolder engine = new EngineProvider().getEngine(context, new VersionInfoParcel());
        JsInvocable<Integer, String> double2 = engine.createFunction("double2", NUMBER,
                reply -> reply.getString("function") + "=" + 2 * reply.getJSONObject("args").getInt("n"));
        JsInvocable<Integer, String> broken = engine.createFunction("broken", NUMBER,
                reply -> reply.getString("missing"));

        ResultFuture<String> result = double2.invoke(21);
        ResultFuture<String> failed = broken.invoke(1);
        // Runs the queued work on the main looper; without this neither future would complete.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("double2=42", result.get(1, TimeUnit.SECONDS));
        assertTrue(failure(failed) instanceof JSONException);
        // the loaded engine serves later calls too
        ResultFuture<String> again = double2.invoke(5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("double2=10", again.get(1, TimeUnit.SECONDS));
    }

    @Test
    public void engineThatNeverLoadsFailsTheCallAtTheLoadCheck() throws Exception {
        // Built directly with "engine.js", so the call never gets a loaded engine and stays
        // pending after idling.
        JsEngineHolder engine = new JsEngineHolder(RuntimeEnvironment.getApplication(), new VersionInfoParcel(), "engine.js");
        ResultFuture<JSONObject> result = engine.<Integer, JSONObject>createFunction("double2", NUMBER, reply -> reply).invoke(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(result.isDone());

        // Advancing the looper clock by the load-check delay fires the check that fails the
        // pending call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(EngineTimeouts.loadCheckDelayMs));
        Throwable cause = failure(result);
        assertTrue(cause instanceof EngineException);
        assertEquals("Unable to obtain a JavascriptEngine.", cause.getMessage());
    }

    @Test
    public void unregisterAllRemovesExactlyTheHandlersItStillHolds() {
        ActiveViewGmsgTest.RecordingEngine inner = new ActiveViewGmsgTest.RecordingEngine();
        ManagedJsEngine session = new ManagedJsEngine(inner);
        // Trace: "/own" goes straight onto the inner engine and "/added" goes through the session
        // twice. "/dropped" goes through the session and is removed again, then is re-added
        // directly on the inner engine. unregisterAll must remove only "/added", leaving "/own"
        // and the direct "/dropped", two entries.
        GmsgHandler<Object> own = (sender, params) -> {};
        GmsgHandler<Object> added = (sender, params) -> {};
        GmsgHandler<Object> dropped = (sender, params) -> {};
        inner.addHandler("/own", own);
        session.addHandler("/added", added);
        session.addHandler("/added", added);
        session.addHandler("/dropped", dropped);
        session.removeHandler("/dropped", dropped);
        inner.addHandler("/dropped", dropped);

        session.unregisterAll();
        assertEquals(2, inner.handlers.size());
        assertSame(own, inner.handlers.get("/own"));
        assertSame(dropped, inner.handlers.get("/dropped"));
    }
}
