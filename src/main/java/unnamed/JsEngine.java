/*
 * Engine contract that adds registration and removal of message handlers, keyed by event name, to
 * the emitting and evaluating abilities it extends.
 */
package unnamed;

import com.google.android.gms.ads.internal.gmsg.GmsgHandler;

public interface JsEngine extends ScriptEmitter, ScriptEvaluator {
    void addHandler(String event, GmsgHandler<? super JsEngine> handler);
    void removeHandler(String event, GmsgHandler<? super JsEngine> handler);
}
