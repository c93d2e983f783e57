package unnamed;

/** Stands in for the ad SDK's failure callback that does nothing. */
final class IgnoreFailure implements FailureCallback {
    @Override public void onFailure() {}
}
