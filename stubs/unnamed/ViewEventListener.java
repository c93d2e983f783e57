package unnamed;

/**
 * Stands in for the ad SDK's web view event listener interface.
 */
interface ViewEventListener {
}
