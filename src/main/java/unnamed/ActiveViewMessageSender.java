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
        // Detaches the AFMA_updateActiveView handler tied to this exact message from the engine.
        engine.removeHandler("AFMA_updateActiveView", this.message);
    }
}
