package unnamed;

/**
 * Stands in for the Mobile Ads SDK's client registry; flags() reads a flag's value, set as a JVM
 * system property under the flag's key, else its default.
 */
final class AdClientRegistry {
    private static final AdClientRegistry FLAGS = new AdClientRegistry();

    static AdClientRegistry flags() {
        return FLAGS;
    }

    Integer get(AdFlags flag) {
        return Integer.getInteger(flag.key, flag.defaultValue);
    }
}
