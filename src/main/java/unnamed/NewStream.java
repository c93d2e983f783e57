package unnamed;

/** A stream the user asks the server to add. */
public class NewStream {
	final String name;
	final String url;

	public NewStream(String name, String url) {
		this.name = name;
		this.url = url;
	}
}
