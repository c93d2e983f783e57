package unnamed;

/**
 * Stands in for the ad SDK's web view navigation listener interface.
 */
interface NavigationListener {
}
