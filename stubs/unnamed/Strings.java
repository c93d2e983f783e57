package unnamed;

/**
 * Stand-in for the Fyber SDK's string helpers.
 */
public final class Strings {

	public static boolean isNotEmpty(String s) {
		return s != null && !s.isEmpty();
	}

	/** Trims surrounding white space; null stays null. */
	public static String normalize(String s) {
		return s == null ? null : s.trim();
	}
}
