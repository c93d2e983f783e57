package unnamed;

import android.os.RemoteException;

/**
 * Stands in for the ad SDK's pooled rewarded-video-loaded event: replays onRewardedVideoAdLoaded on the target's rewardedVideoListener.
 */
final class PendingRewardedVideoLoaded implements PendingEvent {
    PendingRewardedVideoLoaded(PooledRewardedVideoListener listener) {
    }

    @Override
    public void dispatchTo(EventTarget target) throws RemoteException {
        if (target.rewardedVideoListener != null) {
            target.rewardedVideoListener.onRewardedVideoAdLoaded();
        }
    }
}
