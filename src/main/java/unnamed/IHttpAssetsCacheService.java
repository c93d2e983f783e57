package unnamed;

import android.os.IInterface;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzsg;

public interface IHttpAssetsCacheService extends IInterface {

    /**
     * The returned descriptor is read back into a zzsi by HttpAssetsCache.get.
     */
    ParcelFileDescriptor getCachedFile(zzsg request) throws RemoteException;
}
