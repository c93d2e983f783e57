/*
 * Client-side proxy for the view delegate factory: it writes the three wrappers in argument order
 * and then the version int, sends transaction 1, reads the returned binder and recycles the reply.
 * The receiving side has to read the fields in this same order, since a Parcel is consumed
 * sequentially.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class NativeAdViewDelegateCreatorProxy extends BinderProxyBase implements NativeAdViewDelegateCreator {
    NativeAdViewDelegateCreatorProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.formats.client.INativeAdViewDelegateCreator");
    }

    @Override
    public final IBinder newNativeAdViewDelegate(ObjectWrapper firstWrapper, ObjectWrapper secondWrapper, ObjectWrapper thirdWrapper, int version) throws RemoteException {
        Parcel data = this.obtainData();
        ParcelUtils.writeStrongInterface(data, firstWrapper);
        ParcelUtils.writeStrongInterface(data, secondWrapper);
        ParcelUtils.writeStrongInterface(data, thirdWrapper);
        data.writeInt(version);
        Parcel reply = this.transactForReply(1, data);
        IBinder result = reply.readStrongBinder();
        reply.recycle();
        return result;
    }
}
