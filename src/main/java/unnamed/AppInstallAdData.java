/*
 * Binder interface for an app-install native ad: text fields, images, icon, star rating, store,
 * price, media and AdChoices views, extras, plus impression, click and touch reporting and
 * destroy. NativeAppInstallAdStub routes each incoming code from 2 to 19 to one of these methods,
 * and each may throw RemoteException when the call crosses processes.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface AppInstallAdData extends IInterface {
    String getHeadline() throws RemoteException;

    void recordImpression(Bundle bundle) throws RemoteException;

    List getImages() throws RemoteException;

    boolean handleClick(Bundle bundle) throws RemoteException;

    String getBody() throws RemoteException;

    void reportTouchEvent(Bundle bundle) throws RemoteException;

    NativeAdImage getIcon() throws RemoteException;

    String getCallToAction() throws RemoteException;

    double getStarRating() throws RemoteException;

    String getStore() throws RemoteException;

    String getPrice() throws RemoteException;

    VideoController getVideoController() throws RemoteException;

    ObjectWrapper getMediaView() throws RemoteException;

    Bundle getExtras() throws RemoteException;

    ObjectWrapper getAdChoicesView() throws RemoteException;

    String getAdvertiser() throws RemoteException;

    AttributionInfo getAdChoicesInfo() throws RemoteException;

    void destroy() throws RemoteException;
}
