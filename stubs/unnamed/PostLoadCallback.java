package unnamed;

/** Stands in for the ad SDK's script engine callback run once the engine's page has loaded. */
interface PostLoadCallback {
    void postLoad();
}
