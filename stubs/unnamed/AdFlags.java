package unnamed;

/** Stands in for the Mobile Ads SDK's flag definitions: a key and the value in force without one set. */
final class AdFlags {
    static final AdFlags httpAssetsCacheTimeoutMs = new AdFlags("gads:http_assets_cache:time_out", 500);

    final String key;
    final int defaultValue;

    private AdFlags(String key, int defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }
}
