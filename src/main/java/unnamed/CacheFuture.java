/*
 * A result future for the cached file whose cancel first disconnects the owning cache's service
 * client and then performs the normal cancellation.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

final class CacheFuture extends ResultFuture<ParcelFileDescriptor> {

    private final HttpAssetsCache owner;

    CacheFuture(HttpAssetsCache owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        owner.disconnect();
        return super.cancel(mayInterruptIfRunning);
    }
}
