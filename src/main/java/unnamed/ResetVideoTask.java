/*
 * Stops and releases the host's media view without destroying it, then nulls the field so later
 * runs skip it.
 */
package unnamed;

final class ResetVideoTask
  implements Runnable
{
  private final VideoHost host;
  
  ResetVideoTask(VideoHost host)
  {
    this.host = host;
  }
  
  @Override
  public final void run()
  {
    if (this.host.mediaView != null)
    {
      this.host.mediaView.stop();
      this.host.mediaView.release();
    }
    this.host.mediaView = null;
  }
}
