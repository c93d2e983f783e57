/*
 * Client-side binder proxy for NativeAdImage: each method sends a transaction with no call
 * arguments (code 1 for the image wrapper, 2 for the URI, 3 for the scale, as NativeAdImageStub
 * numbers them), decodes the reply and recycles it. The wrapper arrives as a strong binder
 * converted by ObjectWrapper.Stub.asInterface, the URI through Uri.CREATOR, the scale as a plain
 * double.
 */
package unnamed;

import android.net.Uri;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class NativeAdImageProxy extends BinderProxyBase implements NativeAdImage {
    NativeAdImageProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.formats.client.INativeAdImage");
    }

    @Override
    public final ObjectWrapper getImageWrapper() throws RemoteException {
        Parcel reply = transactForReply(1, obtainData());
        ObjectWrapper imageWrapper = ObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return imageWrapper;
    }

    @Override
    public final Uri getUri() throws RemoteException {
        Parcel reply = transactForReply(2, obtainData());
        Uri uri = ParcelUtils.readParcelable(reply, Uri.CREATOR);
        reply.recycle();
        return uri;
    }

    @Override
    public final double getScale() throws RemoteException {
        Parcel reply = transactForReply(3, obtainData());
        double scale = reply.readDouble();
        reply.recycle();
        return scale;
    }
}
