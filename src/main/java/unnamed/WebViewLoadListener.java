/*
 * On a message, casts the destination to JsEngine and passes it to the owner's onEngineLoaded.
 */
package unnamed;

final class WebViewLoadListener implements MessageListener {
    private final AdHolder owner;

    WebViewLoadListener(AdHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onMessage(Object dest) {
        JsEngine engine = (JsEngine)dest;
        this.owner.onEngineLoaded(engine);
    }
}
