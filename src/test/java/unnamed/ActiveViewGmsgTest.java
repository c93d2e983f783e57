/*
 * Tests how an AdHolder tied to an ActiveViewTracker reacts to engine events. A load listener
 * registers gmsg handlers on the engine, a close listener releases the holder, a ready listener
 * marks it ready, and a message sender emits an update event. RecordingEngine keeps handlers in a
 * map by event name and records emitted strings. Tests can therefore fire every registered handler
 * by name and then read what the tracker recorded.
 */
package unnamed;

import static org.junit.Assert.*;

import com.google.android.gms.ads.internal.gmsg.GmsgHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The active-view holder's listeners and gmsg handlers, driven as the engine drives them. */
@RunWith(RobolectricTestRunner.class)
public class ActiveViewGmsgTest {
    /** An engine that keeps its handlers by name and the events sent to it. */
    static final class RecordingEngine implements JsEngine {
        /**
         * One handler per event name: a second addHandler under the same name replaces the first.
         * removeHandler uses Map.remove(key, value), so it only drops the entry if that exact
         * handler is still registered.
         */
        final Map<String, GmsgHandler<? super JsEngine>> handlers = new HashMap<>();
        final List<String> events = new ArrayList<>();

        /**
         * Looks the handler up by name and calls it with this engine as sender; a name with no
         * handler gives a NullPointerException.
         */
        void gmsg(String name, Map<String, String> params) {
            handlers.get(name).onGmsg(this, params);
        }

        @Override public void addHandler(String event, GmsgHandler<? super JsEngine> handler) { handlers.put(event, handler); }
        @Override public void removeHandler(String event, GmsgHandler<? super JsEngine> handler) { handlers.remove(event, handler); }
        @Override public void executeScript(String script) {}
        /**
         * Emitted events are stored as "event data", e.g. "AFMA_updateActiveView
         * {\"inView\":true}".
         */
        @Override public void emitString(String event, String data) { events.add(event + " " + data); }
        @Override public void emitMap(String event, Map map) {}
        /**
         * JSON is sent through emitString, so it lands in the same events list as its string form.
         */
        @Override public void emitJson(String event, JSONObject data) { emitString(event, data.toString()); }
        @Override public void dispatchJson(String function, JSONObject argument) {}
    }

    private static Map<String, String> params(String id) {
        return Collections.singletonMap("id", id);
    }

    @Test
    public void loadedEngineRoutesOnlyMatchedGmsgsToTheTracker() {
        ActiveViewTracker tracker = new ActiveViewTracker("ad1");
        List<Object> delegated = new ArrayList<>();
        AdHolder holder = new AdHolder(tracker, (engine, p) -> delegated.add(engine));
        RecordingEngine engine = new RecordingEngine();
        new WebViewLoadListener(holder).onMessage(engine);

        // Each handler is fired twice, first with the non-matching id "ad2" and then with the
        // tracker's "ad1". The assertions expect exactly one "ad1" entry in each tracker list and
        // a single delegated call with this engine.
        for (String name : engine.handlers.keySet()) {
            engine.gmsg(name, params("ad2"));
            engine.gmsg(name, params("ad1"));
        }
        assertEquals(Collections.singletonList(params("ad1")), tracker.committed);
        assertEquals(Collections.singletonList(params("ad1")), tracker.forwarded);
        assertEquals(Collections.singletonList(params("ad1")), tracker.handled);
        assertEquals(Collections.singletonList(engine), delegated);
    }

    @Test
    public void closeReleasesTheHolderSoItsGmsgsAreNoLongerHandled() {
        ActiveViewTracker tracker = new ActiveViewTracker("ad1");
        AdHolder holder = new AdHolder(tracker, (engine, p) -> {});
        // Closing before any gmsg arrives means the later matching "ad1" message must find no
        // registered holder and leave handled empty.
        new CloseListener(holder).onClose();

        new HandleGmsgHandler(holder).onGmsg(new RecordingEngine(), params("ad1"));
        assertTrue(tracker.holders.isEmpty());
        assertTrue(tracker.handled.isEmpty());
    }

    @Test
    public void readyMarksTheHolderAndTheSenderEmitsItsMessage() throws Exception {
        AdHolder holder = new AdHolder(new ActiveViewTracker("ad1"), (engine, p) -> {});
        RecordingEngine engine = new RecordingEngine();
        new ReadyListener(holder).onMessage(engine);
        assertTrue(holder.ready);

        // The JSON passed to the sender is emitted unchanged under the "AFMA_updateActiveView"
        // event.
        new ActiveViewMessageSender(holder, new JSONObject().put("inView", true)).onMessage(engine);
        assertEquals(Collections.singletonList("AFMA_updateActiveView {\"inView\":true}"), engine.events);
    }
}
