package unnamed;

/**
 * Stands in for the ad SDK's string helpers.
 */
final class StringUtils {
    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** Trimmed, or null when nothing is left. */
    static String normalize(String s) {
        return s == null || s.trim().isEmpty() ? null : s.trim();
    }
}
