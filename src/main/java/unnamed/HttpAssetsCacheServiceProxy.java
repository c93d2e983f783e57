/*
 * Client-side proxy that sends getCachedFile calls across the binder. The request is written into
 * a data parcel and sent as transaction code 1, and the reply parcel is read back as a
 * ParcelFileDescriptor.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.HttpCacheRequest;

public final class HttpAssetsCacheServiceProxy extends BinderProxyBase implements IHttpAssetsCacheService {

    HttpAssetsCacheServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.httpcache.IHttpAssetsCacheService");
    }

    @Override
    public final ParcelFileDescriptor getCachedFile(HttpCacheRequest request) throws RemoteException {
        Parcel data = obtainData();
        ParcelUtils.writeParcelable(data, request);
        Parcel reply = transactForReply(1, data);
        ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) ParcelUtils.readParcelable(reply, ParcelFileDescriptor.CREATOR);
        // The reply is recycled once the descriptor has been read from it, so nothing may read it
        // afterwards.
        reply.recycle();
        return parcelFileDescriptor;
    }
}
