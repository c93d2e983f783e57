package unnamed;

import android.os.RemoteException;

/**
 * Stands in for the ad SDK's pooled rewarded-video-left-application event: replays onRewardedVideoAdLeftApplication on the target's rewardedVideoListener.
 */
final class PendingRewardedVideoLeftApplication implements PendingEvent {
    PendingRewardedVideoLeftApplication(PooledRewardedVideoListener listener) {
    }

    @Override
    public void dispatchTo(EventTarget target) throws RemoteException {
        if (target.rewardedVideoListener != null) {
            target.rewardedVideoListener.onRewardedVideoAdLeftApplication();
        }
    }
}
