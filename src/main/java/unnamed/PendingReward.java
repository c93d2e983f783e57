/*
 * A buffered reward event that, when replayed, passes the stored payload to the target's
 * rewardedVideoListener, or is dropped if the target has none.
 */
package unnamed;

import android.os.RemoteException;

final class PendingReward implements PendingEvent {
    private final RewardPayload payload;

    PendingReward(PooledRewardedVideoListener listener, RewardPayload payload) {
        this.payload = payload;
    }

    @Override
    public final void dispatchTo(EventTarget target) throws RemoteException {
        if (target.rewardedVideoListener != null) {
            target.rewardedVideoListener.onRewarded(payload);
        }
    }
}
