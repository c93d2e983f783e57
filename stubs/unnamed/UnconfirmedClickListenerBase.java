package unnamed;

/**
 * Stands in for the ad SDK's unconfirmed-click listener base, which the SDK calls on the app's
 * side.
 */
public abstract class UnconfirmedClickListenerBase {
    public abstract void onUnconfirmedClickReceived(String click);

    public abstract void onUnconfirmedClickCancelled();
}
