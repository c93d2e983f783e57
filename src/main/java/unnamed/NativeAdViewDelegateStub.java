/*
 * Server-side base for NativeAdViewDelegate: dispatchTransaction decodes each code's arguments and
 * calls the subclass method. getAssetView writes its own reply and returns at once, while the five
 * void calls break out of the switch to a shared tail that writes only the no-exception marker, so
 * every handled code answers with that marker. Unknown codes return false. asInterface picks the
 * in-process object or a NativeAdViewDelegateProxy.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class NativeAdViewDelegateStub extends BinderStubBase implements NativeAdViewDelegate {
    public static NativeAdViewDelegate asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        } else {
            IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeAdViewDelegate");
            return (NativeAdViewDelegate) (localInterface instanceof NativeAdViewDelegate ? localInterface : new NativeAdViewDelegateProxy(iBinder));
        }
    }

    public NativeAdViewDelegateStub() {
        super("com.google.android.gms.ads.internal.formats.client.INativeAdViewDelegate");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                // Arguments are read in call order, string then binder, because Java evaluates
                // arguments left to right; this order has to match the proxy's writes.
                setAsset(data.readString(), ObjectWrapper.Stub.asInterface(data.readStrongBinder()));
                break;
            case 2:
                ObjectWrapper assetView = getAssetView(data.readString());
                reply.writeNoException();
                ParcelUtils.writeStrongInterface(reply, assetView);
                return true;
            case 3:
                trackView(ObjectWrapper.Stub.asInterface(data.readStrongBinder()));
                break;
            case 4:
                destroy();
                break;
            case 5:
                setVisibility(ObjectWrapper.Stub.asInterface(data.readStrongBinder()), data.readInt());
                break;
            case 6:
                untrackView(ObjectWrapper.Stub.asInterface(data.readStrongBinder()));
                break;
            default:
                return false;
        }
        reply.writeNoException();
        return true;
    }
}
