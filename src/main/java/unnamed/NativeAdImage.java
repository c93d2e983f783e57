/*
 * Binder interface for one native ad image: a wrapped drawable, its URI and its scale.
 */
package unnamed;

import android.net.Uri;
import android.os.IInterface;
import android.os.RemoteException;

public interface NativeAdImage extends IInterface {
    ObjectWrapper getImageWrapper() throws RemoteException;

    Uri getUri() throws RemoteException;

    double getScale() throws RemoteException;
}
