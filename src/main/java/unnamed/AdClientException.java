/*
 * ClientException subtype with a no-argument constructor and one that wraps a cause.
 */
package unnamed;

public final class AdClientException extends ClientException {

    public AdClientException() {}

    public AdClientException(final Throwable cause) {
        super(cause);
    }
}
