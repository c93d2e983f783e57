package unnamed;

/**
 * Stand-in for the Fyber SDK's client-side exception base.
 */
public class ClientException extends Exception {

	public ClientException() {
	}

	public ClientException(Throwable cause) {
		super(cause);
	}
}
