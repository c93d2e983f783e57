package unnamed;

import org.json.JSONObject;

final class ActiveViewMessageSender implements MessageListener {
    private final JSONObject message;

    ActiveViewMessageSender(AdHolder adHolder, JSONObject message) {
        this.message = message;
    }

    @Override
    public final void onMessage(Object dest) {
        JsEngine engine = (JsEngine) dest;
        // Sends this message to the engine's script as an AFMA_updateActiveView event.
        engine.emitJson("AFMA_updateActiveView", this.message);
    }
}
