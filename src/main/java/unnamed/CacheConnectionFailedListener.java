/*
 * Completes the pending cache future with a RuntimeException when the service client cannot
 * connect, so the future ends with an error rather than staying pending.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

import com.google.android.gms.common.ConnectionResult;

final class CacheConnectionFailedListener implements BaseServiceClient.ConnectionFailedListener {

    private final HttpAssetsCache owner;
    private final ResultFuture<ParcelFileDescriptor> future;

    CacheConnectionFailedListener(HttpAssetsCache owner, ResultFuture<ParcelFileDescriptor> future) {
        this.owner = owner;
        this.future = future;
    }

    @Override
    public final void onConnectionFailed(ConnectionResult result) {
        synchronized (owner.lock) {
            future.setException(new RuntimeException("Connection failed."));
        }
    }
}
