package unnamed;

/**
 * Stands in for the ad SDK's failure to merge one signals record into another.
 */
public final class MergeException extends Exception {
    MergeException(Throwable cause) {
        super(cause);
    }
}
