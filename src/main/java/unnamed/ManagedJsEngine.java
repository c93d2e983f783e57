/*
 * Wraps a JsEngine and records each handler added through it as an (event, handler) pair. This
 * lets unregisterAll remove exactly those handlers from the wrapped engine at session end, which
 * SessionEndListener triggers through the HandlerTracker interface. Script execution passes
 * straight through to the wrapped engine. The emit and dispatch calls go through ScriptBridges
 * helpers that are given this wrapper.
 */
package unnamed;

import android.support.annotation.Keep;

import com.google.android.gms.ads.internal.gmsg.GmsgHandler;

import java.util.AbstractMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

@Keep
public final class ManagedJsEngine implements ScriptBridge, HandlerTracker {
    private final JsEngine engine;
    /**
     * SimpleEntry compares by both key and value, so adding the same pair twice stores it once,
     * and a fresh equal entry can remove a stored one.
     */
    private final HashSet<AbstractMap.SimpleEntry<String, GmsgHandler<? super JsEngine>>> handlers;

    public ManagedJsEngine(JsEngine engine) {
        this.engine = engine;
        this.handlers = new HashSet<>();
    }

    @Override public final void executeScript(String script) {
        this.engine.executeScript(script);
    }

    /**
     * Only handlers added through this wrapper are removed; any registered directly on the wrapped
     * engine stay in place.
     */
    @Override public final void unregisterAll() {
        Iterator<AbstractMap.SimpleEntry<String, GmsgHandler<? super JsEngine>>> it = this.handlers.iterator();
        while (it.hasNext()) {
            AbstractMap.SimpleEntry<String, GmsgHandler<? super JsEngine>> next = it.next();
            Logger.debug("Unregistering eventhandler: " + next.getValue().toString());
            // The loop calls only the engine and never the set, so iterating stays valid; the set
            // is cleared after the loop.
            this.engine.removeHandler(next.getKey(), next.getValue());
        }
        this.handlers.clear();
    }

    @Override public final void addHandler(String event, GmsgHandler<? super JsEngine> handler) {
        this.engine.addHandler(event, handler);
        this.handlers.add(new AbstractMap.SimpleEntry<>(event, handler));
    }

    @Override public final void emitString(String event, String data) {
        ScriptBridges.emitString(this, event, data);
    }

    @Override public final void emitMap(String event, Map map) {
        ScriptBridges.emitMap(this, event, map);
    }

    @Override public final void emitJson(String event, JSONObject data) {
        ScriptBridges.emitJson(this, event, data);
    }

    @Override public final void dispatchJson(String function, JSONObject argument) {
        ScriptBridges.dispatchJson(this, function, argument);
    }

    @Override public final void removeHandler(String event, GmsgHandler<? super JsEngine> handler) {
        this.engine.removeHandler(event, handler);
        // Drops the record as well, so a later unregisterAll does not remove this pair again.
        this.handlers.remove(new AbstractMap.SimpleEntry<>(event, handler));
    }
}
