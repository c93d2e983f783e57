/*
 * Turns every interstitial ad callback into a pending event appended to the shared queue, to be
 * replayed in arrival order when dispatchEvents runs. The failed-to-load event keeps its error
 * code, and the loaded and failed-to-load callbacks are also logged.
 */
package unnamed;

import android.os.RemoteException;

final class PooledInterstitialListener extends AdListenerBase {
    private final PendingEventQueue queue;

    PooledInterstitialListener(PendingEventQueue queue) {
        super();
        this.queue = queue;
    }

    @Override
    public final void onAdClosed() throws RemoteException {
        queue.pendingEvents.add(new PendingAdClosed(this));
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) throws RemoteException {
        queue.pendingEvents.add(new PendingAdFailedToLoad(this, errorCode));
        AdLogger.log("Pooled interstitial failed to load.");
    }

    @Override
    public final void onAdLeftApplication() throws RemoteException {
        queue.pendingEvents.add(new PendingAdLeftApplication(this));
    }

    @Override
    public final void onAdLoaded() throws RemoteException {
        queue.pendingEvents.add(new PendingAdLoaded(this));
        AdLogger.log("Pooled interstitial loaded.");
    }

    @Override
    public final void onAdOpened() throws RemoteException {
        queue.pendingEvents.add(new PendingAdOpened(this));
    }

    @Override
    public final void onAdClicked() throws RemoteException {
        queue.pendingEvents.add(new PendingAdClicked(this));
    }

    @Override
    public final void onAdImpression() throws RemoteException {
        queue.pendingEvents.add(new PendingAdImpression(this));
    }
}
