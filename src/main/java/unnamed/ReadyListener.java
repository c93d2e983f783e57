/*
 * On a message, casts the destination to JsEngine and marks the owner ready before calling
 * onEngineReady, so the flag is set during that callback.
 */
package unnamed;

final class ReadyListener implements MessageListener {
    private final AdHolder owner;

    ReadyListener(AdHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onMessage(Object dest) {
        JsEngine engine = (JsEngine)dest;
        AdHolder.setReady(this.owner, true);
        owner.onEngineReady(engine);
    }
}
