package unnamed;

import com.google.android.gms.ads.internal.gmsg.GmsgHandler;

import java.util.AbstractMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Wraps a JsEngine and records each handler it adds, so unregisterAll can remove them all later.
 */
@KeepAnnotation
public final class ManagedJsEngine implements ScriptBridge, HandlerTracker {
    private final JsEngine engine;
    /**
     * A set of (event, handler) pairs; SimpleEntry equality means adding the same pair twice keeps
     * one entry.
     */
    private final HashSet<AbstractMap.SimpleEntry<String, GmsgHandler<? super JsEngine>>> handlers;

    public ManagedJsEngine(JsEngine engine) {
        this.engine = engine;
        this.handlers = new HashSet<>();
    }

    @Override public final void executeScript(String str) {
        this.engine.executeScript(str);
    }

    @Override public final void unregisterAll() {
        // Removes each recorded pair from the engine, then clears the set. Handlers added straight
        // on the inner engine are untouched.
        Iterator<AbstractMap.SimpleEntry<String, GmsgHandler<? super JsEngine>>> it = this.handlers.iterator();
        while (it.hasNext()) {
            AbstractMap.SimpleEntry<String, GmsgHandler<? super JsEngine>> next = it.next();
            String valueOf = String.valueOf(next.getValue().toString());
            Logger.debug(valueOf.length() != 0 ? "Unregistering eventhandler: ".concat(valueOf) : new String("Unregistering eventhandler: "));
            this.engine.removeHandler(next.getKey(), next.getValue());
        }
        this.handlers.clear();
    }

    @Override public final void addHandler(String str, GmsgHandler<? super JsEngine> handler) {
        // Registers on the engine first, then records the pair; removeHandler keeps the same
        // order.
        this.engine.addHandler(str, handler);
        this.handlers.add(new AbstractMap.SimpleEntry<>(str, handler));
    }

    @Override public final void emitString(String str, String str2) {
        ScriptBridges.emitString(this, str, str2);
    }

    @Override public final void emitMap(String str, Map map) {
        ScriptBridges.emitMap(this, str, map);
    }

    @Override public final void emitJson(String str, JSONObject jSONObject) {
        ScriptBridges.emitJson(this, str, jSONObject);
    }

    @Override public final void dispatchJson(String str, JSONObject jSONObject) {
        ScriptBridges.dispatchJson(this, str, jSONObject);
    }

    @Override public final void removeHandler(String str, GmsgHandler<? super JsEngine> handler) {
        this.engine.removeHandler(str, handler);
        // A fresh entry matches the stored one when both name and handler are equal.
        this.handlers.remove(new AbstractMap.SimpleEntry<>(str, handler));
    }
}
