package unnamed;

/**
 * Stands in for the ad SDK's argument checks.
 */
final class Preconditions {
    private Preconditions() {
    }

    static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }
}
