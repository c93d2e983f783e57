package unnamed;

import android.os.RemoteException;

/**
 * Stands in for the ad SDK's pooled result listener stub.
 */
public abstract class ResultListenerBase {
    public abstract void onResult(PooledResult result) throws RemoteException;
}
