package unnamed;

/** Stands in for the ad SDK's HTTP request error, raised when the cache answers a failure. */
public class CacheRequestException extends Exception {
    public CacheRequestException(String message) {
        super(message);
    }
}
