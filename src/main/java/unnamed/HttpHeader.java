package unnamed;

/**
 * One header of an API response: a name and a value.
 */
public class HttpHeader {
	public final String name;
	public final String value;

	public HttpHeader(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
