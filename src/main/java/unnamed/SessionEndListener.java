/*
 * Session-end callback that removes every handler added through the session's engine, which must
 * also be a HandlerTracker, otherwise the cast throws ClassCastException.
 */
package unnamed;

final class SessionEndListener implements ResultCallback {
    SessionEndListener(SessionHolder holder) {
    }

    @Override public final void onResult(Object obj) {
        JsEngine engine = (JsEngine) obj;
        Logger.debug("Ending javascript session.");
        ((HandlerTracker) engine).unregisterAll();
    }
}
