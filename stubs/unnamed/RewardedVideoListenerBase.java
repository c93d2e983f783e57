package unnamed;

import android.os.RemoteException;

/**
 * Stands in for the ad SDK's rewarded video listener stub: the callbacks of one rewarded video
 * ad, called in-process here.
 */
public abstract class RewardedVideoListenerBase {
    public abstract void onRewardedVideoAdLoaded() throws RemoteException;

    public abstract void onRewardedVideoAdFailedToLoad(int errorCode) throws RemoteException;

    public abstract void onRewarded(RewardPayload payload) throws RemoteException;

    public abstract void onRewardedVideoAdOpened() throws RemoteException;

    public abstract void onRewardedVideoStarted() throws RemoteException;

    public abstract void onRewardedVideoAdClosed() throws RemoteException;

    public abstract void onRewardedVideoAdLeftApplication() throws RemoteException;

    public abstract void onRewardedVideoCompleted() throws RemoteException;
}
