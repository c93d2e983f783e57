/*
 * Reacts to the cache service client connecting by starting the file fetch on a background task,
 * all under the owning cache's lock. The bindRequested flag lets only the first onConnected call
 * submit work. A null service means the cache was disconnected first, so nothing runs and the
 * future is left as it is. The submitted task is linked to the future, so cancelling the future
 * also cancels the task.
 */
package unnamed;

import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import com.google.android.gms.internal.ads.HttpCacheRequest;

final class CacheConnectionCallback implements BaseServiceClient.ConnectionCallbacks {

    final HttpAssetsCache owner;

    private final ResultFuture<ParcelFileDescriptor> future;

    private final HttpCacheRequest request;

    CacheConnectionCallback(HttpAssetsCache owner, ResultFuture<ParcelFileDescriptor> future, HttpCacheRequest request) {
        this.owner = owner;
        this.future = future;
        this.request = request;
    }

    @Override
    public final void onConnectionSuspended(int cause) {
    }

    @Override
    public final void onConnected(Bundle bundle) {
        synchronized (owner.lock) {
            if (owner.bindRequested) {
                return;
            }
            owner.bindRequested = true;

            HttpAssetsCacheClient service = owner.service;
            if (service == null) {
                return;
            }

            TaskFuture task = BackgroundTasks.submit(new CacheServiceRunnable(this, service, future, request));
            future.addListener(new CacheCancelRunnable(future, task), AdExecutors.listenerExecutor);
        }
    }
}
