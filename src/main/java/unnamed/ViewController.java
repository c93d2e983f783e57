/*
 * Interface for a controller that takes JSON state with a flag, reports readiness, and resets.
 */
package unnamed;

import org.json.JSONObject;

public interface ViewController {
    void setState(JSONObject json, boolean value);

    boolean isReady();

    void reset();
}
