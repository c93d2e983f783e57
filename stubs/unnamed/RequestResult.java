package unnamed;

/** Stands in for the ad SDK's result of an HTTP request (only passed around here). */
public interface RequestResult<T> {
}
