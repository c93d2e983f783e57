package unnamed;

import java.util.Map;

import org.json.JSONObject;

/** Stands in for the ad SDK's script engine side that sends events and calls functions. */
public interface ScriptEmitter {
    void emitString(String event, String data);

    void emitMap(String event, Map map);

    void emitJson(String event, JSONObject data);

    void dispatchJson(String function, JSONObject argument);
}
