/*
 * Each callback adds one pending-event object to queue.pendingEvents, passing this listener and
 * any argument. The pending object decides at dispatch how to deliver itself; PendingReward, for
 * one, skips targets without a rewardedVideoListener. These methods deliver nothing themselves, so
 * the queue must be dispatched afterwards for any callback to be heard.
 */
package unnamed;

import android.os.RemoteException;

/**
 * Queues every rewarded-video callback in arrival order, including errorCode and the reward
 * payload. None reaches the app until PendingEventQueue.dispatchEvents posts them to the UI
 * handler. Unlike the interstitial listener, nothing is logged.
 */
final class PooledRewardedVideoListener extends RewardedVideoListenerBase {
    /**
     * Only its pendingEvents list is used. These methods only append to it, so emptying the list
     * is left to the queue.
     */
    private final PendingEventQueue queue;

    PooledRewardedVideoListener(PendingEventQueue queue) {
        super();
        this.queue = queue;
    }

    @Override
    public final void onRewardedVideoAdLoaded() throws RemoteException {
        queue.pendingEvents.add(new PendingRewardedVideoLoaded(this));
    }

    @Override
    public final void onRewardedVideoAdFailedToLoad(int errorCode) throws RemoteException {
        // errorCode is kept unchanged in the pending event and handed on at dispatch.
        queue.pendingEvents.add(new PendingRewardedVideoFailedToLoad(this, errorCode));
    }

    @Override
    public final void onRewarded(RewardPayload payload) throws RemoteException {
        // The payload is kept by PendingReward and passed to the target's onRewarded at dispatch.
        queue.pendingEvents.add(new PendingReward(this, payload));
    }

    @Override
    public final void onRewardedVideoAdOpened() throws RemoteException {
        queue.pendingEvents.add(new PendingRewardedVideoOpened(this));
    }

    @Override
    public final void onRewardedVideoStarted() throws RemoteException {
        queue.pendingEvents.add(new PendingRewardedVideoStarted(this));
    }

    @Override
    public final void onRewardedVideoAdClosed() throws RemoteException {
        queue.pendingEvents.add(new PendingRewardedVideoClosed(this));
    }

    @Override
    public final void onRewardedVideoAdLeftApplication() throws RemoteException {
        queue.pendingEvents.add(new PendingRewardedVideoLeftApplication(this));
    }

    @Override
    public final void onRewardedVideoCompleted() throws RemoteException {
        queue.pendingEvents.add(new PendingRewardedVideoCompleted(this));
    }
}
