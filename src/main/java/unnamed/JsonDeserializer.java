package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a JSON object from the engine into a typed value.
 */
public interface JsonDeserializer<T> {
    T parse(JSONObject object) throws JSONException;
}
