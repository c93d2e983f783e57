/*
 * Binder factory that builds a native ad view delegate from three wrapped objects and an int
 * version, returning its raw binder.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface NativeAdViewDelegateCreator extends IInterface {
    IBinder newNativeAdViewDelegate(ObjectWrapper firstWrapper, ObjectWrapper secondWrapper, ObjectWrapper thirdWrapper, int version) throws RemoteException;
}
