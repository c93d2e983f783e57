package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a typed value into the JSON object that is sent to the engine.
 */
public interface JsonSerializer<T> {
    JSONObject toJson(T value) throws JSONException;
}
