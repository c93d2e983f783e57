package unnamed;

/**
 * Success callback added by JsFunction.invoke that casts the result to a JsEngine and runs callJs
 * with the stored session, argument and future.
 */
final class InvokeOnEngine implements ResultCallback {
    private final JsFunction owner;
    private final SessionHolder session;
    private final Object arg;
    private final SettableResultFuture future;

    InvokeOnEngine(JsFunction owner, SessionHolder session, Object arg, SettableResultFuture future) {
        this.owner = owner;
        this.session = session;
        this.arg = arg;
        this.future = future;
    }

    @Override public final void onResult(Object object) {
        JsEngine jsEngine = (JsEngine) object;
        this.owner.callJs(this.session, jsEngine, this.arg, this.future);
    }
}
