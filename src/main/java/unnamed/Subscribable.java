package unnamed;

/**
 * Takes an AdRequest2 subscriber for values of type T.
 */
public interface Subscribable<T> {
	void subscribe(AdRequest2<T> h);
}
