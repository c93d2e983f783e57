package unnamed;

import android.os.RemoteException;

/**
 * Stands in for the ad SDK's ad listener (its IAdListener stub): the callbacks of one ad, called
 * in-process here.
 */
public abstract class AdListenerBase {
    public abstract void onAdClosed() throws RemoteException;

    public abstract void onAdFailedToLoad(int errorCode) throws RemoteException;

    public abstract void onAdLeftApplication() throws RemoteException;

    public abstract void onAdLoaded() throws RemoteException;

    public abstract void onAdOpened() throws RemoteException;

    public abstract void onAdClicked() throws RemoteException;

    public abstract void onAdImpression() throws RemoteException;
}
