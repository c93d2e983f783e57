package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/** Stands in for the Mobile Ads SDK's attribution binder interface: ad-choices text and images. */
public interface AttributionInfo extends IInterface {
    String getAttributionText() throws RemoteException;

    List<NativeAdImage> getAttributionList() throws RemoteException;
}
