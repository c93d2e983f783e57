/*
 * Client-side binder proxy for attribution info: each getter sends a transaction with no call
 * arguments under its code (2 for the text, 3 for the image list, the same numbers
 * AttributionInfoStub dispatches on), reads the result from the reply and recycles the reply
 * parcel before returning.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public final class AttributionInfoProxy extends BinderProxyBase implements AttributionInfo {
    AttributionInfoProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.formats.client.IAttributionInfo");
    }

    @Override
    public final String getAttributionText() throws RemoteException {
        Parcel reply = this.transactForReply(2, this.obtainData());
        String text = reply.readString();
        reply.recycle();
        return text;
    }

    @Override
    public final List<NativeAdImage> getAttributionList() throws RemoteException {
        Parcel reply = this.transactForReply(3, this.obtainData());
        ArrayList<NativeAdImage> images = ParcelUtils.readArrayList(reply);
        reply.recycle();
        return images;
    }
}
