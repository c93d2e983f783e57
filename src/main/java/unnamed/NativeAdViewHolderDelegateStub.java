/*
 * Server-side base for NativeAdViewHolderDelegate: dispatchTransaction maps code 1 to trackView, 2
 * to destroy and 3 to untrackView, converting the request's binder to an ObjectWrapper where one
 * is sent, then writes one shared no-exception reply; other codes return false. asInterface yields
 * null for a null binder, the in-process implementation when there is one, or a
 * NativeAdViewHolderDelegateProxy.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class NativeAdViewHolderDelegateStub extends BinderStubBase implements NativeAdViewHolderDelegate {
    public NativeAdViewHolderDelegateStub() {
        super("com.google.android.gms.ads.internal.formats.client.INativeAdViewHolderDelegate");
    }

    public static NativeAdViewHolderDelegate asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        } else {
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeAdViewHolderDelegate");
            return (NativeAdViewHolderDelegate)(localInterface instanceof NativeAdViewHolderDelegate?localInterface:new NativeAdViewHolderDelegateProxy(binder));
        }
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch(code) {
            case 1:
                this.trackView(ObjectWrapper.Stub.asInterface(data.readStrongBinder()));
                break;
            case 2:
                this.destroy();
                break;
            case 3:
                this.untrackView(ObjectWrapper.Stub.asInterface(data.readStrongBinder()));
                break;
            default:
                return false;
        }

        reply.writeNoException();
        return true;
    }
}
