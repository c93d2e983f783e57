/*
 * Stops, releases and destroys the controller's media view, then nulls the field, so running it
 * again has no further effect.
 */
package unnamed;

final class ResetTask
  implements Runnable
{
  private final ImageController controller;
  
  ResetTask(ImageController controller)
  {
    this.controller = controller;
  }
  
  @Override
  public final void run()
  {
    if (this.controller.mediaView != null)
    {
      this.controller.mediaView.stop();
      this.controller.mediaView.release();
      this.controller.mediaView.destroy();
    }
    this.controller.mediaView = null;
  }
}
