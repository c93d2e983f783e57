package unnamed;

/**
 * Stands in for the ad SDK's parsed config lookup: "token,darkThemeName,launchCount,extraD,extraE",
 * trailing parts optional.
 */
final class ConfigResult {
    String token;
    final String darkThemeName;
    final Long launchCount;
    final String extraD;
    final String extraE;

    ConfigResult(String raw) {
        String[] part = raw == null ? new String[0] : raw.split(",", 5);
        token = part.length > 0 ? part[0] : null;
        darkThemeName = part.length > 1 ? part[1] : null;
        launchCount = part.length > 2 ? Long.valueOf(part[2]) : null;
        extraD = part.length > 3 ? part[3] : null;
        extraE = part.length > 4 ? part[4] : null;
    }
}
