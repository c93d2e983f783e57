/*
 * Runnable that calls AdTimer.tick on its owning timer with the value 3 when run.
 */
package unnamed;

final class DelayedLaunchTask implements Runnable {
    private final AdTimer owner;

    DelayedLaunchTask(AdTimer owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        AdTimer.tick(this.owner, 3);
    }
}
