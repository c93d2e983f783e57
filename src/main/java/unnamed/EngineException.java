package unnamed;

/**
 * The no-argument form leaves the message null.
 */
@KeepAnnotation
public final class EngineException extends Exception {
    public EngineException(String message) {
        super(message);
    }

    public EngineException() {
    }
}
