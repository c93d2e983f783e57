package unnamed;

/**
 * Stands in for the ad SDK's web view scroll listener interface.
 */
interface ScrollListener {
}
