package unnamed;

import android.os.RemoteException;

/**
 * Stands in for the ad SDK's pooled rewarded-video-closed event: replays onRewardedVideoAdClosed on the target's rewardedVideoListener.
 */
final class PendingRewardedVideoClosed implements PendingEvent {
    PendingRewardedVideoClosed(PooledRewardedVideoListener listener) {
    }

    @Override
    public void dispatchTo(EventTarget target) throws RemoteException {
        if (target.rewardedVideoListener != null) {
            target.rewardedVideoListener.onRewardedVideoAdClosed();
        }
    }
}
