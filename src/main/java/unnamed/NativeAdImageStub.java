/*
 * Server-side base for NativeAdImage: subclasses implement the three getters, and
 * dispatchTransaction answers codes 1 to 3 by calling one of them and writing the no-exception
 * marker followed by the result in the form NativeAdImageProxy reads back. asInterface returns
 * null for a null binder, the in-process object when there is one, or a new proxy.
 */
package unnamed;

import android.net.Uri;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class NativeAdImageStub extends BinderStubBase implements NativeAdImage {
    public static NativeAdImage asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        } else {
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeAdImage");
            return (NativeAdImage) (queryLocalInterface instanceof NativeAdImage ? queryLocalInterface : new NativeAdImageProxy(iBinder));
        }
    }

    public NativeAdImageStub() {
        super("com.google.android.gms.ads.internal.formats.client.INativeAdImage");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                ObjectWrapper imageWrapper = getImageWrapper();
                reply.writeNoException();
                ParcelUtils.writeStrongInterface(reply, imageWrapper);
                return true;
            case 2:
                Uri uri = getUri();
                reply.writeNoException();
                ParcelUtils.writeParcelable(reply, uri);
                return true;
            case 3:
                double scale = getScale();
                reply.writeNoException();
                reply.writeDouble(scale);
                return true;
            default:
                // Codes other than 1 to 3 are reported as unhandled by returning false.
                return false;
        }
    }
}
