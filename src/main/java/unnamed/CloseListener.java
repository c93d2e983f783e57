/*
 * On close, asks the owner's tracker to release that same owner.
 */
package unnamed;

final class CloseListener implements CloseCallback {
    private final AdHolder owner;

    CloseListener(AdHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClose() {
        this.owner.tracker.release(this.owner);
    }
}
