package unnamed;

import android.os.RemoteException;

/**
 * Stands in for the ad SDK's ad click listener stub.
 */
public abstract class AdClickListenerBase {
    public abstract void onAdClicked() throws RemoteException;
}
