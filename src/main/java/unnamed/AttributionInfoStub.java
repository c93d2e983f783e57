/*
 * Server-side base for attribution info: subclasses supply the two getters, and
 * dispatchTransaction answers code 2 with the text and code 3 with the image list, each written
 * after the no-exception marker so the layout matches what AttributionInfoProxy reads. Other codes
 * return false.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract class AttributionInfoStub extends BinderStubBase implements AttributionInfo {
    public AttributionInfoStub() {
        super("com.google.android.gms.ads.internal.formats.client.IAttributionInfo");
    }

    /**
     * A null binder gives null; a binder whose implementation is in this process returns that
     * object directly with no parceling, and any other binder is wrapped in a new
     * AttributionInfoProxy.
     */
    public static AttributionInfo asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.IAttributionInfo");
        return (AttributionInfo) (localInterface instanceof AttributionInfo ? localInterface : new AttributionInfoProxy(binder));
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 2:
                String text = this.getAttributionText();
                reply.writeNoException();
                reply.writeString(text);
                return true;
            case 3:
                List<NativeAdImage> images = this.getAttributionList();
                reply.writeNoException();
                reply.writeList(images);
                return true;
            default:
                return false;
        }
    }
}
