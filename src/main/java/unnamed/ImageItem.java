/*
 * Holds a drawable, its URI and a scale, all fixed at construction. The drawable is handed out
 * wrapped by ObjectWrapperHelper, and AdCreativeView unwraps it back into a Drawable to display
 * it.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.RemoteException;
import android.support.annotation.Keep;

@Keep
public final class ImageItem
  extends NativeAdImageStub
{
  private final Drawable drawable;
  private final double scale;
  private final Uri uri;
  
  public ImageItem(Drawable drawable, Uri uri, double scale)
  {
    this.drawable = drawable;
    this.uri = uri;
    this.scale = scale;
  }
  
  @Override
  public final ObjectWrapper getImageWrapper()
    throws RemoteException
  {
    return ObjectWrapperHelper.wrap(this.drawable);
  }
  
  @Override
  public final double getScale()
  {
    return this.scale;
  }
  
  @Override
  public final Uri getUri()
    throws RemoteException
  {
    return this.uri;
  }
}
