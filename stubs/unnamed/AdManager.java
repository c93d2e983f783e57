package unnamed;

import android.os.RemoteException;

/**
 * Stands in for the ad SDK's ad manager (its IAdManager) of a loaded ad: the listeners set on it.
 */
public interface AdManager {
    AdListenerBase getAdListener() throws RemoteException;

    AppEventListenerBase getAppEventListener() throws RemoteException;
}
