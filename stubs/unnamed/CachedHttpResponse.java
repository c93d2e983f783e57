package unnamed;

import java.util.Map;

/** Stands in for the ad SDK's HTTP response holder: status, body and headers. */
public final class CachedHttpResponse {
    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;

    public CachedHttpResponse(int statusCode, byte[] data, Map<String, String> headers, boolean notModified, long networkTimeMs) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
    }
}
