package unnamed;

/** Stands in for the ad SDK's failure callback of a CallbackFuture. */
public interface FailureCallback {
    void onFailure();
}
