package unnamed;

/**
 * Stands in for the ad SDK's parsed pair signal: "first,second", second optional.
 */
final class ParsedPair {
    final String first;
    final String second;

    ParsedPair(String raw) {
        String[] part = raw == null ? new String[0] : raw.split(",", 2);
        first = part.length > 0 ? part[0] : null;
        second = part.length > 1 ? part[1] : null;
    }
}
