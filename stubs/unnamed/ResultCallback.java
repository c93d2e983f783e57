package unnamed;

/** Stands in for the ad SDK's success callback of a CallbackFuture. */
public interface ResultCallback {
    void onResult(Object result);
}
