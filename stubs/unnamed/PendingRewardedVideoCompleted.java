package unnamed;

import android.os.RemoteException;

/**
 * Stands in for the ad SDK's pooled rewarded-video-completed event: replays onRewardedVideoCompleted on the target's rewardedVideoListener.
 */
final class PendingRewardedVideoCompleted implements PendingEvent {
    PendingRewardedVideoCompleted(PooledRewardedVideoListener listener) {
    }

    @Override
    public void dispatchTo(EventTarget target) throws RemoteException {
        if (target.rewardedVideoListener != null) {
            target.rewardedVideoListener.onRewardedVideoCompleted();
        }
    }
}
