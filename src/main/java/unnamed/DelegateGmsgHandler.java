/*
 * Casts the sender to JsEngine, then, when the owner's tracker matches the parameters, hands both
 * to the owner's gmsgDelegate; the cast comes first, so any other sender fails.
 */
package unnamed;

import com.google.android.gms.ads.internal.gmsg.GmsgHandler;

import java.util.Map;

final class DelegateGmsgHandler implements GmsgHandler {
    private final AdHolder owner;

    DelegateGmsgHandler(AdHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onGmsg(Object sender, Map params) {
        JsEngine engine = (JsEngine)sender;
        if (this.owner.tracker.matches(params)) {
            this.owner.gmsgDelegate.onGmsg(engine, params);
        }
    }
}
