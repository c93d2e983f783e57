package unnamed;

/**
 * A source could not be played; the cause tells why.
 */
public class PlayerException extends Exception {

    public PlayerException(Throwable cause) {
        super(cause);
    }
}
