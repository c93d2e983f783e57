/*
 * Binder interface that drives a native ad view: assets are set and looked up by name, views are
 * tracked, untracked and given a visibility, and the delegate can be destroyed; views travel as
 * ObjectWrapper values.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface NativeAdViewDelegate extends IInterface {
    ObjectWrapper getAssetView(String name) throws RemoteException;

    void destroy() throws RemoteException;

    void setAsset(String name, ObjectWrapper view) throws RemoteException;

    void trackView(ObjectWrapper view) throws RemoteException;

    void setVisibility(ObjectWrapper view, int visibility) throws RemoteException;

    void untrackView(ObjectWrapper view) throws RemoteException;
}
