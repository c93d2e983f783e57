/*
 * Adapts an attribution info object, which may live in another process, to the ads library's
 * NativeAd.AdChoicesInfo by reading everything once in the constructor. The attribution text is
 * read first, then each binder entry of the attribution list becomes a NativeAdImage (the
 * in-process object or a NativeAdImageProxy) wrapped in a NativeAdImageAdapter. Remote failures
 * are logged and fall back to empty text or an empty image list, and the getters only return the
 * cached fields.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.support.annotation.Keep;

import com.google.android.gms.ads.formats.NativeAd;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Keep
public final class AdChoicesInfoImpl extends NativeAd.AdChoicesInfo {
    private final AttributionInfo delegate;
    private final List<NativeAd.Image> images = new ArrayList<>();
    private String text;

    public AdChoicesInfoImpl(AttributionInfo attributionInfo) {
        this.delegate = attributionInfo;
        try {
            this.text = this.delegate.getAttributionText();
        } catch (RemoteException e) {
            SdkLog.logException("", e);
            this.text = "";
        }

        NativeAdImage attributionImage;

        try {
            Iterator iterator = this.delegate.getAttributionList().iterator();
            while(iterator.hasNext()) {
                Object entry = iterator.next();
                // Entries that are not binders are skipped; queryLocalInterface returns the
                // implementation when it lives in this process, otherwise a proxy forwards each
                // call over the binder.
                if(entry instanceof IBinder) {
                    IBinder binder = (IBinder)entry;
                    if(binder != null) {
                        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeAdImage");
                        attributionImage = (NativeAdImage)(localInterface instanceof NativeAdImage?localInterface:new NativeAdImageProxy(binder));
                    } else {
                        attributionImage = null;
                    }
                } else {
                    attributionImage = null;
                }

                if (attributionImage != null) {
                    images.add(new NativeAdImageAdapter(attributionImage));
                }
            }
        } catch (RemoteException e) {
            // Only the list fetch can throw RemoteException inside this try, so a failure here
            // leaves images empty.
            SdkLog.logException("", e);
        }
    }

    @Override
    public final List<NativeAd.Image> getImages() {
        return images;
    }

    @Override
    public final CharSequence getText() {
        return text;
    }
}
