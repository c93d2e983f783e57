package unnamed;

import java.util.Map;

/** Stands in for the ad SDK's HTTP request type: the address and the headers it is sent with. */
public interface HttpRequest<T> {
    String getUrl();

    Map<String, String> getHeaders();
}
