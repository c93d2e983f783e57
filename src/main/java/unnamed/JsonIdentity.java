package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pass-through converter: parse returns the JSON object unchanged, and toJson casts its input, so
 * anything that is not a JSONObject throws ClassCastException.
 */
final class JsonIdentity implements JsonDeserializer, JsonSerializer {
    @Override public final Object parse(JSONObject object) throws JSONException {
        return object;
    }

    @Override public final JSONObject toJson(Object object) throws JSONException {
        return (JSONObject) object;
    }
}
