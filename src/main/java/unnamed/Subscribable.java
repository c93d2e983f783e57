package unnamed;

/**
 * Takes an HttpRequest subscriber for values of type T.
 */
public interface Subscribable<T> {
	void subscribe(HttpRequest<T> subscriber);
}
