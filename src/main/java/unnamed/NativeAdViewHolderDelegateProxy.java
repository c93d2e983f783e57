/*
 * Client-side proxy for NativeAdViewHolderDelegate: trackView and untrackView send the wrapped
 * view under codes 1 and 3, destroy sends code 2 with no call arguments, matching
 * NativeAdViewHolderDelegateStub. All three go through transactVoid, so no reply value is read.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class NativeAdViewHolderDelegateProxy extends BinderProxyBase implements NativeAdViewHolderDelegate {
    NativeAdViewHolderDelegateProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.formats.client.INativeAdViewHolderDelegate");
    }

    @Override
    public final void destroy() throws RemoteException {
        this.transactVoid(2, this.obtainData());
    }

    @Override
    public final void trackView(ObjectWrapper view) throws RemoteException {
        Parcel data = this.obtainData();
        ParcelUtils.writeStrongInterface(data, view);
        this.transactVoid(1, data);
    }

    @Override
    public final void untrackView(ObjectWrapper view) throws RemoteException {
        Parcel data = this.obtainData();
        ParcelUtils.writeStrongInterface(data, view);
        this.transactVoid(3, data);
    }
}
