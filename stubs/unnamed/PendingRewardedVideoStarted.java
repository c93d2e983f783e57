package unnamed;

import android.os.RemoteException;

/**
 * Stands in for the ad SDK's pooled rewarded-video-started event: replays onRewardedVideoStarted on the target's rewardedVideoListener.
 */
final class PendingRewardedVideoStarted implements PendingEvent {
    PendingRewardedVideoStarted(PooledRewardedVideoListener listener) {
    }

    @Override
    public void dispatchTo(EventTarget target) throws RemoteException {
        if (target.rewardedVideoListener != null) {
            target.rewardedVideoListener.onRewardedVideoStarted();
        }
    }
}
