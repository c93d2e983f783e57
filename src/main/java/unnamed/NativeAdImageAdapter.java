/*
 * Turns a NativeAdImage, possibly remote, into the ads library's NativeAd.Image by fetching
 * drawable, URI and scale once in the constructor. Each fetch has its own try, so one failing call
 * is logged and falls back (null drawable, null URI or scale 1.0) without losing the others. The
 * getters then return these cached values with no further binder calls.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.RemoteException;
import android.support.annotation.Keep;

import com.google.android.gms.ads.formats.NativeAd;

@Keep
public final class NativeAdImageAdapter extends NativeAd.Image {
    private final Drawable drawable;
    private final NativeAdImage image;
    private final double scale;
    private final Uri uri;

    public NativeAdImageAdapter(NativeAdImage nativeAdImage) {
        Uri uri = null;
        this.image = nativeAdImage;

        Drawable drawable;
        try {
            ObjectWrapper imageWrapper = this.image.getImageWrapper();
            if(imageWrapper != null) {
                // A null wrapper skips the helper and yields a null drawable; otherwise the
                // unwrapped object is cast to Drawable.
                drawable = (Drawable)ObjectWrapperHelper.unwrap(imageWrapper);
            } else {
                drawable = null;
            }
        } catch (RemoteException e) {
            SdkLog.logException("", e);
            drawable = null;
        }

        this.drawable = drawable;

        try {
            uri = this.image.getUri();
        } catch (RemoteException e) {
            SdkLog.logException("", e);
        }
        this.uri = uri;

        double scale = 1.0D;
        try {
            scale = this.image.getScale();
        } catch (RemoteException e) {
            SdkLog.logException("", e);
        }

        this.scale = scale;
    }

    @Override
    public final Drawable getDrawable() {
        return this.drawable;
    }

    @Override
    public final double getScale() {
        return this.scale;
    }

    @Override
    public final Uri getUri() {
        return this.uri;
    }
}
