package unnamed;

import android.os.RemoteException;

/**
 * Stands in for the ad SDK's pooled rewarded-video-failed-to-load event: replays onRewardedVideoAdFailedToLoad on the target's rewardedVideoListener.
 */
final class PendingRewardedVideoFailedToLoad implements PendingEvent {
    private final int errorCode;

    PendingRewardedVideoFailedToLoad(PooledRewardedVideoListener listener, int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public void dispatchTo(EventTarget target) throws RemoteException {
        if (target.rewardedVideoListener != null) {
            target.rewardedVideoListener.onRewardedVideoAdFailedToLoad(errorCode);
        }
    }
}
