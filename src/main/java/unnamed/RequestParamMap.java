package unnamed;

import java.util.LinkedHashMap;

/**
 * The params of an ApiClient request, sent form-encoded in the order they were put.
 */
public class RequestParamMap extends LinkedHashMap<String, String> {
}
