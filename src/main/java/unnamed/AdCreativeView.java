package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.internal.SharedServices;

import java.util.Iterator;
import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

@KeepAnnotation
@ParametersAreNonnullByDefault
public final class AdCreativeView
  extends RelativeLayout
{
  /**
   * Eight values are four corners, each an x and y radius; all 5 px, so every corner rounds the
   * same.
   */
  private static final float[] CORNER_RADII;
  private AnimationDrawable frameAnimation;
  
  static
  {
    float[] arrayOfFloat = new float[8];
    CORNER_RADII = arrayOfFloat;
    arrayOfFloat[0] = 5.0F;
    arrayOfFloat[1] = 5.0F;
    arrayOfFloat[2] = 5.0F;
    arrayOfFloat[3] = 5.0F;
    arrayOfFloat[4] = 5.0F;
    arrayOfFloat[5] = 5.0F;
    arrayOfFloat[6] = 5.0F;
    arrayOfFloat[7] = 5.0F;
  }
  
  /**
   * Draws a rounded background in the banner color, an optional text label, then an image placed
   * after the label.
   */
  public AdCreativeView(Context paramContext, BannerData paramBannerData, RelativeLayout.LayoutParams paramLayoutParams)
  {
    super(paramContext);
    // The banner is checked before any of its colors or text are read.
    Preconditions.checkNotNull(paramBannerData);
    ShapeDrawable localShapeDrawable = new ShapeDrawable(new RoundRectShape(CORNER_RADII, null, null));
    localShapeDrawable.getPaint().setColor(paramBannerData.getBackgroundColor());
    setLayoutParams(paramLayoutParams);
    SharedServices.views().setBackground(this, localShapeDrawable);
    // The image's layout params are made up front so the label branch can add a position rule to
    // them.
    RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
    if (!TextUtils.isEmpty(paramBannerData.getText()))
    {
      RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(-2, -2);
      TextView localTextView = new TextView(paramContext);
      localTextView.setLayoutParams(localLayoutParams3);
      // This id must be set before the image rule below reads getId(), or the image cannot be
      // placed after the label.
      localTextView.setId(1195835393);
      localTextView.setTypeface(Typeface.DEFAULT);
      localTextView.setText(paramBannerData.getText());
      localTextView.setTextColor(paramBannerData.getTextColor());
      localTextView.setTextSize(paramBannerData.getTextSize());
      ConfigManager.getInstance();
      int i = DisplayUtils.dpToPx(paramContext, 4);
      ConfigManager.getInstance();
      localTextView.setPadding(i, 0, DisplayUtils.dpToPx(paramContext, 4), 0);
      addView(localTextView);
      // Rule 1 is RelativeLayout.RIGHT_OF, so the image sits after the label; with no text the
      // image keeps the default position.
      localLayoutParams2.addRule(1, localTextView.getId());
    }
    ImageView localImageView = new ImageView(paramContext);
    localImageView.setLayoutParams(localLayoutParams2);
    localImageView.setId(1195835394);
    List localList = paramBannerData.getImages();
    // Two or more images become a frame animation and one image is shown still; a null or empty
    // list leaves the image view blank.
    if ((localList != null) && (localList.size() > 1))
    {
      this.frameAnimation = new AnimationDrawable();
      Iterator localIterator = localList.iterator();
      while (localIterator.hasNext())
      {
        ImageItem localImageItem = (ImageItem)localIterator.next();
        // A frame that fails to load is logged and skipped, and the remaining frames still play.
        try
        {
          this.frameAnimation.addFrame((Drawable)ObjectWrapperHelper.unwrap(localImageItem.getImageWrapper()), paramBannerData.getFrameDuration());
        }
        catch (Exception localException)
        {
          Logger.error("Error while getting drawable.", localException);
        }
      }
      SharedServices.views().setBackground(localImageView, this.frameAnimation);
    }
    else
    {
      if ((localList != null) && (localList.size() == 1)) {
        try
        {
          localImageView.setImageDrawable((Drawable)ObjectWrapperHelper.unwrap(((ImageItem)localList.get(0)).getImageWrapper()));
        }
        catch (Exception localException)
        {
          Logger.error("Error while getting drawable.", localException);
        }
      }
    }
    addView(localImageView);
  }
  
  @Override
  public final void onAttachedToWindow()
  {
    // The animation exists only with two or more images, and starts only once the view is
    // attached.
    if (this.frameAnimation != null) {
      this.frameAnimation.start();
    }
    super.onAttachedToWindow();
  }
}
