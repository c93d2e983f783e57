package unnamed;

/**
 * Stands in for the ad SDK's holder of a config token.
 */
final class ConfigHolder {
    String value;
}
