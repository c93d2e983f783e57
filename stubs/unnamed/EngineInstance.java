package unnamed;

import com.google.android.gms.ads.internal.gmsg.GmsgHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the ad SDK's script engine (a web view running the ad's script). It keeps the gmsg
 * handlers registered per name and runs scripts on the main thread. Its own start script (an empty
 * location) reports "/jsLoaded"; any other location cannot be fetched here and never loads.
 * A call function({"id": ..., "args": ...}); is answered on "/result" with the reply
 * {"function": name, "args": args}; events and other scripts are accepted and do nothing.
 */
final class EngineInstance implements ScriptBridge {
    private static final Pattern CALL = Pattern.compile("(\\w+)\\((\\{.*\\})\\);", Pattern.DOTALL);
    private final Map<String, List<GmsgHandler<? super JsEngine>>> handlers = new HashMap<>();

    void load(String location, PostLoadCallback postLoad) {
        AdUtil.mainHandler.post(() -> {
            if (location.isEmpty()) {
                send("/jsLoaded", new HashMap<>());
            }
            postLoad.postLoad();
        });
    }

    JsEngine newSession() {
        return new ManagedJsEngine(this);
    }

    void destroy() {
        synchronized (handlers) {
            handlers.clear();
        }
    }

    @Override public void executeScript(String script) {
        AdUtil.mainHandler.post(() -> run(script));
    }

    private void run(String script) {
        Matcher call = CALL.matcher(script);
        if (!call.matches()) {
            return;
        }
        try {
            JSONObject argument = new JSONObject(call.group(2));
            JSONObject reply = new JSONObject().put("function", call.group(1)).put("args", argument.get("args"));
            Map<String, String> params = new HashMap<>();
            params.put("id", argument.getString("id"));
            params.put("args", reply.toString());
            send("/result", params);
        } catch (JSONException e) {
            Logger.debug("Script call without id or args: " + script);
        }
    }

    private void send(String name, Map<String, String> params) {
        List<GmsgHandler<? super JsEngine>> targets;
        synchronized (handlers) {
            targets = new ArrayList<>(handlers.getOrDefault(name, new ArrayList<>()));
        }
        for (GmsgHandler<? super JsEngine> handler : targets) {
            handler.onGmsg(this, params);
        }
    }

    @Override public void addHandler(String event, GmsgHandler<? super JsEngine> handler) {
        synchronized (handlers) {
            handlers.computeIfAbsent(event, k -> new ArrayList<>()).add(handler);
        }
    }

    @Override public void removeHandler(String event, GmsgHandler<? super JsEngine> handler) {
        synchronized (handlers) {
            List<GmsgHandler<? super JsEngine>> list = handlers.get(event);
            if (list != null) {
                list.remove(handler);
            }
        }
    }

    @Override public void emitString(String event, String data) {
        ScriptBridges.emitString(this, event, data);
    }

    @Override public void emitMap(String event, Map map) {
        ScriptBridges.emitMap(this, event, map);
    }

    @Override public void emitJson(String event, JSONObject data) {
        ScriptBridges.emitJson(this, event, data);
    }

    @Override public void dispatchJson(String function, JSONObject argument) {
        ScriptBridges.dispatchJson(this, function, argument);
    }
}
