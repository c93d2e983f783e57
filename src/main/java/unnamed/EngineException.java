/*
 * Checked exception that carries an optional message when a JavaScript engine call fails.
 */
package unnamed;

import android.support.annotation.Keep;

@Keep
public final class EngineException extends Exception {
    public EngineException(String message) {
        super(message);
    }

    public EngineException() {
    }
}
