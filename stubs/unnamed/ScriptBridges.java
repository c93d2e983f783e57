package unnamed;

import java.util.Map;

import org.json.JSONObject;

/**
 * Stands in for the ad SDK's helpers that turn events and function calls into script text:
 * an event runs receiveMessage("event", data); a call runs function(argument);.
 */
final class ScriptBridges {
    private ScriptBridges() {}

    static void emitString(ScriptBridge bridge, String event, String data) {
        bridge.executeScript("receiveMessage(" + JSONObject.quote(event) + "," + data + ");");
    }

    static void emitMap(ScriptBridge bridge, String event, Map map) {
        emitJson(bridge, event, new JSONObject(map));
    }

    static void emitJson(ScriptBridge bridge, String event, JSONObject data) {
        emitString(bridge, event, data.toString());
    }

    static void dispatchJson(ScriptBridge bridge, String function, JSONObject argument) {
        bridge.executeScript(function + "(" + argument + ");");
    }
}
