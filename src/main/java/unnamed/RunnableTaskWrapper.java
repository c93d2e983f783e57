/*
 * Lets a Refresher run as a Runnable by calling its refresh.
 */
package unnamed;

final class RunnableTaskWrapper implements Runnable {

    private final Refresher task;

    RunnableTaskWrapper(final Refresher task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.refresh();
    }

}
