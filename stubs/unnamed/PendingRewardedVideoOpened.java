package unnamed;

import android.os.RemoteException;

/**
 * Stands in for the ad SDK's pooled rewarded-video-opened event: replays onRewardedVideoAdOpened on the target's rewardedVideoListener.
 */
final class PendingRewardedVideoOpened implements PendingEvent {
    PendingRewardedVideoOpened(PooledRewardedVideoListener listener) {
    }

    @Override
    public void dispatchTo(EventTarget target) throws RemoteException {
        if (target.rewardedVideoListener != null) {
            target.rewardedVideoListener.onRewardedVideoAdOpened();
        }
    }
}
