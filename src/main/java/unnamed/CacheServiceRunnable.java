/*
 * Runs on a background task to fetch the cached file descriptor from the connected service and
 * store it in the future. A RemoteException, including the DeadObjectException that getService can
 * throw, is logged, fails the future, and disconnects the owning cache through the callback's
 * owner reference.
 */
package unnamed;

import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.HttpCacheRequest;

final class CacheServiceRunnable implements Runnable {
    private final CacheConnectionCallback owner;
    private final HttpAssetsCacheClient service;
    private final ResultFuture<ParcelFileDescriptor> future;
    private final HttpCacheRequest request;

    CacheServiceRunnable(CacheConnectionCallback owner, HttpAssetsCacheClient service, ResultFuture<ParcelFileDescriptor> future, HttpCacheRequest request) {
        this.owner = owner;
        this.service = service;
        this.future = future;
        this.request = request;
    }
    public final void run() {
        try {
            future.setResult(service.getService().getCachedFile(request));
        } catch (RemoteException remote) {
            AdLogger.logException("Unable to obtain a cache service instance.", remote);
            future.setException(remote);
            owner.owner.disconnect();
        }
    }
}
