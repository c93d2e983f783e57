package unnamed;

/**
 * Stands in for the ad SDK's signal collection options, which ConfigTask keeps.
 */
public final class Options {
}
