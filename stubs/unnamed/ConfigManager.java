package unnamed;

/**
 * Stands in for the ad SDK's client-wide registry: its one shared instance.
 */
public final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }
}
