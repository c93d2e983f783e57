package unnamed;

import android.os.IInterface;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.HttpCacheRequest;

public interface IHttpAssetsCacheService extends IInterface {

    /**
     * The returned descriptor is read back into an HttpCacheResponse by HttpAssetsCache.get.
     */
    ParcelFileDescriptor getCachedFile(HttpCacheRequest request) throws RemoteException;
}
