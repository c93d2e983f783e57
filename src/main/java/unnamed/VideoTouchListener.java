/*
 * Reports each video click to the host under the tag "_videoMediaView"; raw touch events are
 * ignored.
 */
package unnamed;

import android.view.MotionEvent;

final class VideoTouchListener
  implements TouchListener
{
  private final VideoHost host;
  
  VideoTouchListener(VideoHost host)
  {
    this.host = host;
  }
  
  @Override
  public final void onVideoClick()
  {
    this.host.recordClick("_videoMediaView");
  }
  
  @Override
  public final void onVideoTouch(MotionEvent event) {}
}
