package unnamed;

/**
 * Stands in for the ad SDK's web view creation failure.
 */
public final class AdWebViewException extends Exception {
    public AdWebViewException(String message, Throwable cause) {
        super(message, cause);
    }
}
