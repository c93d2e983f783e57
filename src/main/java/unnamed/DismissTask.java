/*
 * Stops, releases and destroys the presenter's media view, then clears the field, so a repeat run
 * finds null and does nothing.
 */
package unnamed;

final class DismissTask
  implements Runnable
{
  private final MediaPresenter presenter;
  
  DismissTask(MediaPresenter presenter)
  {
    this.presenter = presenter;
  }
  
  @Override
  public final void run()
  {
    if (this.presenter.mediaView != null)
    {
      this.presenter.mediaView.stop();
      this.presenter.mediaView.release();
      this.presenter.mediaView.destroy();
    }
    this.presenter.mediaView = null;
  }
}
