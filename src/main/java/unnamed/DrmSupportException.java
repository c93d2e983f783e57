package unnamed;

/**
 * Protected content that cannot be played; reason 1 is an unsupported scheme.
 */
public class DrmSupportException extends Exception {

    public final int reason;

    public DrmSupportException(int reason) {
        this.reason = reason;
    }
}
