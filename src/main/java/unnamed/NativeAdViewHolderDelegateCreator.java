/*
 * Binder factory that builds a view holder delegate from three wrapped objects, returning its raw
 * binder.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface NativeAdViewHolderDelegateCreator extends IInterface {
    IBinder newNativeAdViewHolderDelegate(ObjectWrapper firstWrapper, ObjectWrapper secondWrapper, ObjectWrapper thirdWrapper) throws RemoteException;
}
