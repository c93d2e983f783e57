package unnamed;

import android.os.RemoteException;

/**
 * Stands in for the ad SDK's app event listener stub: named events with data sent by the ad.
 */
public abstract class AppEventListenerBase {
    public abstract void onAppEvent(String name, String data) throws RemoteException;
}
