package unnamed;

/**
 * Stands in for the ad SDK's client-wide registry: its one shared instance and its flag store.
 */
public final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /** The same store as Preferences.flags(). */
    public static Preferences preferences() {
        return Preferences.flags();
    }
}
