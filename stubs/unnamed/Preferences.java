package unnamed;

/**
 * Stands in for the ad SDKs' flag store. No flag server is reachable here, so every flag reads
 * its key's default.
 */
public final class Preferences {
    private static final Preferences FLAGS = new Preferences();

    public static Preferences flags() {
        return FLAGS;
    }

    public <T> T get(PrefKey<T> key) {
        return key.defaultValue;
    }
}
