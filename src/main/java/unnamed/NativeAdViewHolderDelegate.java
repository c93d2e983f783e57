/*
 * Binder interface for a native ad view holder's delegate: track or untrack a wrapped view, and
 * destroy.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface NativeAdViewHolderDelegate extends IInterface {
    void destroy() throws RemoteException;

    void trackView(ObjectWrapper view) throws RemoteException;

    void untrackView(ObjectWrapper view) throws RemoteException;
}
