/*
 * Client-side proxy for the view holder delegate factory: it writes the three wrappers in argument
 * order, sends transaction 1, reads the returned binder and recycles the reply. Unlike the view
 * delegate factory it sends no version int, so the request carries just the three binders.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class NativeAdViewHolderDelegateCreatorProxy extends BinderProxyBase implements NativeAdViewHolderDelegateCreator {
    NativeAdViewHolderDelegateCreatorProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.formats.client.INativeAdViewHolderDelegateCreator");
    }

    @Override
    public final IBinder newNativeAdViewHolderDelegate(ObjectWrapper firstWrapper, ObjectWrapper secondWrapper, ObjectWrapper thirdWrapper) throws RemoteException {
        Parcel data = this.obtainData();
        ParcelUtils.writeStrongInterface(data, firstWrapper);
        ParcelUtils.writeStrongInterface(data, secondWrapper);
        ParcelUtils.writeStrongInterface(data, thirdWrapper);
        Parcel reply = this.transactForReply(1, data);
        IBinder result = reply.readStrongBinder();
        reply.recycle();
        return result;
    }
}
