package unnamed;

/** Stands in for the ad SDK's HTTP cache interface: the cached response for a request. */
public interface HttpResponseCache {
    CachedHttpResponse get(HttpRequest<?> request) throws CacheRequestException;
}
