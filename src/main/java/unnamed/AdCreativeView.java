/*
 * Builds a rounded banner view from BannerData: a colored rounded background, an optional text
 * label and an image view placed to the label's right. The image view shows one drawable directly,
 * or all images as frames of an animation when there are two or more. Each drawable is unwrapped
 * from its ImageItem's wrapper, and failures are logged and skipped. The animation starts when the
 * view is attached to a window.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.internal.SharedServices;

import java.util.Iterator;
import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

@Keep
@ParametersAreNonnullByDefault
public final class AdCreativeView
  extends RelativeLayout
{
  /**
   * Eight values, an x and y radius for each of the four corners, all 5 so every corner rounds
   * equally.
   */
  private static final float[] CORNER_RADII = { 5.0F, 5.0F, 5.0F, 5.0F, 5.0F, 5.0F, 5.0F, 5.0F };
  /**
   * Set only when there are at least two images; null tells onAttachedToWindow there is nothing to
   * start.
   */
  private AnimationDrawable frameAnimation;
  
  public AdCreativeView(Context context, BannerData bannerData, RelativeLayout.LayoutParams layoutParams)
  {
    super(context);
    Preconditions.checkNotNull(bannerData);
    ShapeDrawable background = new ShapeDrawable(new RoundRectShape(CORNER_RADII, null, null));
    background.getPaint().setColor(bannerData.getBackgroundColor());
    setLayoutParams(layoutParams);
    SharedServices.views().setBackground(this, background);
    // Created before the text branch so that branch can add its RIGHT_OF rule to these params.
    RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    if (!TextUtils.isEmpty(bannerData.getText()))
    {
      RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      TextView label = new TextView(context);
      label.setLayoutParams(textParams);
      // Fixed ids let the RIGHT_OF rule on the image point at this label, since RelativeLayout
      // rules refer to views by id.
      label.setId(1195835393);
      label.setTypeface(Typeface.DEFAULT);
      label.setText(bannerData.getText());
      label.setTextColor(bannerData.getTextColor());
      label.setTextSize(bannerData.getTextSize());
      ConfigManager.getInstance();
      int i = DisplayUtils.dpToPx(context, 4);
      ConfigManager.getInstance();
      // Padding is horizontal only: both sides use dpToPx of 4, and top and bottom are 0.
      label.setPadding(i, 0, DisplayUtils.dpToPx(context, 4), 0);
      addView(label);
      // The image sits after the label; with no text the image keeps the default position.
      imageParams.addRule(RelativeLayout.RIGHT_OF, label.getId());
    }
    ImageView imageView = new ImageView(context);
    imageView.setLayoutParams(imageParams);
    imageView.setId(1195835394);
    List<ImageItem> images = bannerData.getImages();
    // Two or more images become animation frames, exactly one is set directly, and a null or empty
    // list leaves the image view with no drawable.
    if ((images != null) && (images.size() > 1))
    {
      this.frameAnimation = new AnimationDrawable();
      Iterator<ImageItem> iterator = images.iterator();
      while (iterator.hasNext())
      {
        ImageItem imageItem = iterator.next();
        try
        {
          // Each frame lasts getFrameDuration; if unwrap or the cast throws, that frame is logged
          // and skipped, so 3 images with one failure give 2 frames.
          this.frameAnimation.addFrame((Drawable)ObjectWrapperHelper.unwrap(imageItem.getImageWrapper()), bannerData.getFrameDuration());
        }
        catch (Exception e)
        {
          Logger.error("Error while getting drawable.", e);
        }
      }
      // The animation goes in as the background, while a single image is set as the image
      // drawable.
      SharedServices.views().setBackground(imageView, this.frameAnimation);
    }
    else
    {
      if ((images != null) && (images.size() == 1)) {
        try
        {
          imageView.setImageDrawable((Drawable)ObjectWrapperHelper.unwrap(images.get(0).getImageWrapper()));
        }
        catch (Exception e)
        {
          Logger.error("Error while getting drawable.", e);
        }
      }
    }
    addView(imageView);
  }
  
  @Override
  public final void onAttachedToWindow()
  {
    // Null when the banner had fewer than two images.
    if (this.frameAnimation != null) {
      this.frameAnimation.start();
    }
    super.onAttachedToWindow();
  }
}
