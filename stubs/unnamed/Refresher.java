package unnamed;

/**
 * Stands in for the ad SDK's refreshable task, run by TaskReceiver and RunnableTaskWrapper.
 */
interface Refresher {
    void refresh();
}
