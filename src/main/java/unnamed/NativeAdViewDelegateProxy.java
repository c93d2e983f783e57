/*
 * Client-side proxy for NativeAdViewDelegate: each method packs its arguments into a request and
 * sends it under a fixed code (1 setAsset, 2 getAssetView, 3 trackView, 4 destroy, 5
 * setVisibility, 6 untrackView), the numbering NativeAdViewDelegateStub dispatches on. Only
 * getAssetView reads a value from the reply; the others go through transactVoid.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class NativeAdViewDelegateProxy extends BinderProxyBase implements NativeAdViewDelegate {
    NativeAdViewDelegateProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.formats.client.INativeAdViewDelegate");
    }

    @Override
    public final ObjectWrapper getAssetView(String name) throws RemoteException {
        Parcel data = obtainData();
        data.writeString(name);
        Parcel reply = transactForReply(2, data);
        ObjectWrapper assetView = ObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return assetView;
    }

    @Override
    public final void destroy() throws RemoteException {
        transactVoid(4, obtainData());
    }

    @Override
    public final void setAsset(String name, ObjectWrapper objectWrapper) throws RemoteException {
        // The name is written before the wrapper because the stub reads the string first and the
        // binder second.
        Parcel data = obtainData();
        data.writeString(name);
        ParcelUtils.writeStrongInterface(data, objectWrapper);
        transactVoid(1, data);
    }

    @Override
    public final void trackView(ObjectWrapper objectWrapper) throws RemoteException {
        Parcel data = obtainData();
        ParcelUtils.writeStrongInterface(data, objectWrapper);
        transactVoid(3, data);
    }

    @Override
    public final void setVisibility(ObjectWrapper objectWrapper, int visibility) throws RemoteException {
        // Wrapper first, then the visibility int, matching the order the stub reads them for code
        // 5.
        Parcel data = obtainData();
        ParcelUtils.writeStrongInterface(data, objectWrapper);
        data.writeInt(visibility);
        transactVoid(5, data);
    }

    @Override
    public final void untrackView(ObjectWrapper objectWrapper) throws RemoteException {
        Parcel data = obtainData();
        ParcelUtils.writeStrongInterface(data, objectWrapper);
        transactVoid(6, data);
    }
}
