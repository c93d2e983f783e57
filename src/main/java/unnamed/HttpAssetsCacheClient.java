/*
 * Service client for the HTTP assets cache: it names the start action and interface descriptor
 * used to bind, and turns the bound IBinder into an IHttpAssetsCacheService. getService hands back
 * the connected interface for callers such as CacheServiceRunnable.
 */
package unnamed;

import android.content.Context;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.support.annotation.Keep;

@Keep
public final class HttpAssetsCacheClient extends BaseServiceClient {

    HttpAssetsCacheClient(Context context, Looper looper, BaseServiceClient.ConnectionCallbacks callbacks, BaseServiceClient.ConnectionFailedListener failedListener) {
        super(context, looper, 166, callbacks, failedListener, null);
    }

    @Override
    protected final IInterface createServiceInterface(IBinder iBinder) {
        // A null binder gives null. A binder in the same process yields its local implementation
        // directly, and any other binder is wrapped in a proxy that marshals calls through
        // parcels.
        if (iBinder == null) {
            return null;
        }
        
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.httpcache.IHttpAssetsCacheService");
        if (queryLocalInterface instanceof IHttpAssetsCacheService) {
            return queryLocalInterface;
        }
        
        return new HttpAssetsCacheServiceProxy(iBinder);
    }

    @Override
    protected final String getStartServiceAction() {
        return "com.google.android.gms.ads.service.HTTP";
    }

    @Override
    protected final String getServiceDescriptor() {
        return "com.google.android.gms.ads.internal.httpcache.IHttpAssetsCacheService";
    }

    public final IHttpAssetsCacheService getService() throws DeadObjectException {
        return (IHttpAssetsCacheService) super.getConnectedService();
    }
}
