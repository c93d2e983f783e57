package unnamed;

/**
 * Stands in for the ad SDKs' flag definitions read by EngineProvider, ConfigTask and ViewInfoTask.
 */
public final class PrefKeys {
    /** Script the engine loads at start; empty means the engine's own start script. */
    public static final PrefKey<String> jsEngineSetting = new PrefKey<>("");
    public static final PrefKey<Boolean> USE_FIRST = new PrefKey<>(false);
    public static final PrefKey<Boolean> USE_SECOND = new PrefKey<>(false);
    public static final PrefKey<Boolean> SEND_FLAG = new PrefKey<>(false);
    public static final PrefKey<Boolean> SHOW_DETAILS = new PrefKey<>(true);

    private PrefKeys() {}
}
