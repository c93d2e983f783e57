package unnamed;

/** Stands in for the ad SDK's callback run when an ad closes. */
interface CloseCallback {
    void onClose();
}
