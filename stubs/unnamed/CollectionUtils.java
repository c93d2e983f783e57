package unnamed;

import java.util.Map;

/**
 * Stand-in for the Fyber SDK's collection helpers.
 */
public final class CollectionUtils {

	public static boolean isNotEmpty(Map<?, ?> map) {
		return map != null && !map.isEmpty();
	}
}
